package com.ixrovel.ddtc.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of a request of the older kind; subclasses add theirs to the map.
 */
public class BaseRequestEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public Map<String, String> getParams() {
		return new HashMap<String, String>();
	}
}
