/*
 * Area entry listed in UserInfo.monthlyAreas, with id, display name and name/url map images.
 */
package com.ixrovel.ddtc.entity;

import java.io.Serializable;
import java.util.List;

public class MonthlyArea extends BaseEntity implements Serializable{


    public String areaId;

    /**
     * "area.map.urls":[
     *      {"name":"原图", "url":"http://xxxx"},
     *      {"name":"最新图","url":"http://yyyy"},
     *      ......
     *   ]
     */
    public List<MapUrlEntity> areaMaps;

    /** 区域名字 */
    public String areaName;

}
