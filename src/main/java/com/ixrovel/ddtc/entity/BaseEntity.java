/*
 * Common base for the entity classes: it makes them Serializable, and its toString renders any
 * subclass as JSON through fastjson, so logging an entity prints its fields.
 */
package com.ixrovel.ddtc.entity;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	
	private static final long serialVersionUID = 6983859683037407183L;

	@Override
	public String toString()
	{
		return JSON.toJSONString(this);
	}

}
