/*
 * Wraps a list of ad video entries read from a JSON object under the key "501011". getList never
 * returns null: on first call with nothing set it creates and stores an empty ArrayList. construct
 * builds an instance by parsing a fixed JSON literal with Gson.
 */
package com.ixraren.tvsports.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdListModule {

    /**
     * Gson fills this field only from the top-level property named "501011"; any other top-level
     * key in the text is ignored.
     */
    @SerializedName("501011")
    private List<AdVideoModule> list;

    public List<AdVideoModule> getList() {
        // Lazy default: later calls return the same stored list, so items a caller adds to it stay
        // in this object.
        if(list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<AdVideoModule> list) {
        this.list = list;
    }

    /**
     * Creates a new Gson on each call; in each parsed item, keys matching AdVideoModule field
     * names fill those fields and other keys are dropped.
     */
    public static AdListModule construct() {
        String json = "{\n" +
                "    \"510025\": \n" +
                "\t[\n" +
                "\t\t{\n" +
                "            \"adid\": \"TA201801021107050006\",\n" +
                "            \"positionId\": 510023,\n" +
                "            \"duration\": 0,\n" +
                "            \"beginDate\": \"2018-01-02\",\n" +
                "            \"endDate\": \"2018-02-01\",\n" +
                "            \"materialId\": 453149,\n" +
                "            \"materialUrl\": \"http://video.example/c494b340ff704015bb6682ffde3cd302/64929c369124497593205a4190d7d128-5287d2089db37e62345123a1be272f8b.mp4\",\n" +
                "            \"start\": [\n" +
                "                \"http://ads.example/stat?pos=510023&tid=TA201801021107050006&sid=&cid=&pid=&vchid=0&seq=0&lid=001&rqip=2130706433&rqfreq=&rqtime=1515123392173&mtrseq=0&vvid=&uuid=@[uuid]&ver=4.6.2&dpid=EE4A4B24-D775-4EBC-872E-067EFCF1F39E&act=1000&platform=0&reqtype=vast&o=&e=82D4F33999A25C584E1001245D3002E2&sectionid=&creative_abtest=0\"\n" +
                "            ],\n" +
                "            \"complete\": [\n" +
                "                \"http://ads.example/stat?pos=510023&tid=TA201801021107050006&sid=&cid=&pid=&vchid=0&seq=0&lid=001&rqip=2130706433&rqfreq=&rqtime=1515123392173&mtrseq=0&vvid=&uuid=@[uuid]&ver=4.6.2&dpid=EE4A4B24-D775-4EBC-872E-067EFCF1F39E&act=1001&platform=0&reqtype=vast&o=&e=82D4F33999A25C584E1001245D3002E2&sectionid=&creative_abtest=0\"\n" +
                "            ]\n" +
                "        }\n" +
                "    ],\n" +
                "    \"storage\": \"200\",\n" +
                "    \"interval\": \"300\"\n" +
                "}";
        // Gson throws JsonSyntaxException on malformed text; since the literal is fixed, every
        // call parses to the same content.
        return new Gson().fromJson(json, AdListModule.class);
    }
}
