package cn.com.torvivex.rlinfoplatform.beans;

/**
 * ReturnData is kept here as raw text, while JsonCommonBeanV2 holds the same key as a JSONObject.
 */
public class JsonCommonBean  {

    /**
     * IsSuccess : true
     * RetCode : 0
     * Message : Success
     * ReturnData : null
     */

    public boolean IsSuccess;
    public int RetCode;
    public String Message;
    public String ReturnData;

}
