/*
 * Serializable message header that holds a type, a version and a list of common entries, in the
 * JSON shape shown in the class comment.
 */
package com.ctrip.ubt.mobile.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * {"type":"log","version":"2.0","common":[{"taskid":"1","net":"W","loctype":"0","os":"ANDROID","osversion":"4.4.4","devicetype":"M","device":"HM NOTE 1LTE","useragent":"CtripWireless/6.7.0 (Android; Android OS 4.4.4 / API-20 (KTU84P/eng.builder.20149.)",
 *            "cpu":"20849","disk":"80934120","mem":"16363","traffic":"0","bat":"72","elec":"0","fnid":"00000000000000000000000000000000","Gpslocation":{"type":"Gpslocation","lon":"0","lat":"0","hacc":"0","vacc":"0","direction":"0","speed":"0","country":"","city":""},
 *            "IPlocation":{"type":"geolocation","country":"CN","province":"27","city":"2","isp":"0"},"general":{},"tickadjust":"0","reserved":{}}]}
 *
 */
public class Header implements Serializable {

	private static final long serialVersionUID = 3951824078127639173L;
	
	private String type;			
	private String version;
	
	private List<Object> common;

	/**
	 * Leaves common null, so addCommon fails until setCommon supplies a list; the two-argument
	 * constructor starts with an empty list.
	 */
	public Header() {}
	
	public Header(String type, String version) {
		this.type = type;
		this.version = version;
		this.common = new ArrayList<Object>();
	}

	public void addCommon(Object object) {
		common.add(object);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (null != obj && obj instanceof Header) {
			Header header = (Header) obj;
			if (null != this.type && this.type.equals(header.type)) {
				if(null != this.version && this.version.equals(header.version)) {
					if(this.common.equals(header.common))
						return true;
				}
			}
		}
		return false;
	}

	public List<Object> getCommon() {
		return common;
	}

	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		StringBuffer sb = new StringBuffer();
		return sb.append(type).append(version).append(common.toString()).toString().hashCode();
	}

	public void setCommon(List<Object> common) {
		this.common = common;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
