/*
 * Holds one SOTP connection and a callback given at construction. Each sendHeatBeat call builds a
 * new heartbeat payload and passes it to that connection, with null as the second argument.
 */
package ctrip.business.heatbeat;

import ctrip.business.sotp.SOTPConnection;

public class SOTPConnectionHeatBeatSender {
    private final SOTPConnection connection;
    private final HeatBeatCallBack callBack;

    public interface HeatBeatCallBack {
        void onTimeOut();

        void onExceedMaxCount();

        void onBackGroundLongTime();
    }

    public SOTPConnectionHeatBeatSender(SOTPConnection connection, HeatBeatCallBack callBack) {
        this.connection = connection;
        this.callBack = callBack;
    }

    public void sendHeatBeat() {
        connection.sendHeatBeatData(HeatBeatDataManager.newHeatBeatData(), null);
    }
}
