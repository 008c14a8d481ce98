// Stand-in for the channel SDK (MZSDK), which no registry serves: only the members this project calls.
package com.zmapp.mzsdk;

public class UserExtraData {
	private int dataType, serverID, moneyNum;
	private String serverName, roleID, roleName, roleLevel, vip, professionId, profession, gender;
	private String fightValue, partyId, partyName, partyRoleId, partyRoleName, friendlist;

	public void setDataType(int dataType) { this.dataType = dataType; }
	public void setServerID(int serverID) { this.serverID = serverID; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public void setMoneyNum(int moneyNum) { this.moneyNum = moneyNum; }
	public void setVIP(String vip) { this.vip = vip; }
	public void setProfessionId(String professionId) { this.professionId = professionId; }
	public void setProfession(String profession) { this.profession = profession; }
	public void setGender(String gender) { this.gender = gender; }
	public void setFightValue(String fightValue) { this.fightValue = fightValue; }
	public void setPartyId(String partyId) { this.partyId = partyId; }
	public void setPartyName(String partyName) { this.partyName = partyName; }
	public void setPartyRoleId(String partyRoleId) { this.partyRoleId = partyRoleId; }
	public void setPartyRoleName(String partyRoleName) { this.partyRoleName = partyRoleName; }
	public void setFriendlist(String friendlist) { this.friendlist = friendlist; }

	public int getServerID() { return serverID; }
	public String getServerName() { return serverName; }
	public String getRoleID() { return roleID; }
	public String getRoleName() { return roleName; }
	public String getRoleLevel() { return roleLevel; }
	public String getVIP() { return vip; }

	@Override
	public String toString() {
		return "UserExtraData{dataType=" + dataType + ", serverID=" + serverID + ", serverName=" + serverName
				+ ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
				+ ", moneyNum=" + moneyNum + ", vip=" + vip + ", professionId=" + professionId
				+ ", profession=" + profession + ", gender=" + gender + ", fightValue=" + fightValue
				+ ", partyId=" + partyId + ", partyName=" + partyName + ", partyRoleId=" + partyRoleId
				+ ", partyRoleName=" + partyRoleName + ", friendlist=" + friendlist + "}";
	}
}
