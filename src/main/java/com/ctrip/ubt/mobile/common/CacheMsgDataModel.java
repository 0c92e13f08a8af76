package com.ctrip.ubt.mobile.common;

/**
 * An event held back until its page view is known: either for the section context (wrapping a
 * MsgDataModel) or for the page view named by a PVSpecify identity.
 */
public class CacheMsgDataModel {
    private final MsgDataModel msgDataModel;
    private final String identify;

    public CacheMsgDataModel(MsgDataModel msgDataModel) {
        this.msgDataModel = msgDataModel;
        this.identify = "";
    }

    public CacheMsgDataModel(UBTDataType type, String identify, Object builder, short priority, String routingKey) {
        this.msgDataModel = new MsgDataModel(type, priority, builder, routingKey);
        this.identify = identify;
    }

    public MsgDataModel getMsgDataModel() {
        return msgDataModel;
    }

    public String getIdentify() {
        return identify;
    }

    public UBTDataType getDataType() {
        return msgDataModel.getType();
    }

    public Object getDataBuilder() {
        return msgDataModel.getBuilder();
    }

    public short getPriority() {
        return msgDataModel.getPriority();
    }

    public String getRouting_key() {
        return msgDataModel.getRoutingKey();
    }
}
