package com.zeus.sdk.param;

/**
 * 游戏角色数据，dataType 1..5
 */
public class UserExtraData {

    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel is text while moneyNum is an int.
     */
    private String roleLevel;
    private int moneyNum;
    /**
     * A long; this class does not fix its unit.
     */
    private long roleCreateTime;

    public int getDataType() {
        return dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getMoneyNum() {
        return moneyNum;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }
}
