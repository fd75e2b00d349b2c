package cn.com.torvivex.rlinfoplatform.beans;

import com.alibaba.fastjson.JSONObject;

public class JsonCommonBeanV2 {

    /**
     * IsSuccess : true
     * RetCode : 0
     * Message : Success
     * ReturnData : null
     */

    public boolean IsSuccess;
    public int RetCode;
    public String Message;
    /**
     * Holds the nested data already parsed. It is null when the server sends null, as in the
     * sample.
     */
    public JSONObject ReturnData;

}
