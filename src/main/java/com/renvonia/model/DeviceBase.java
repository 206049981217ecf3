/*
 * Device record that adds a status and a user account to DeviceObject and derives online state and
 * per-channel display names.
 */
package com.renvonia.model;

public class DeviceBase extends DeviceObject
{
	private DeviceStatus status;
	public DeviceStatus getStatus()
	{
		return status;
	}
	public void setStatus(DeviceStatus status)
	{
		this.status = status;
	}	
	
	protected UserAccountEx userAccount;
	public UserAccountEx getUserAccount()
	{
		return userAccount;
	}
	public void setUserAccount(UserAccountEx userAccount)
	{
		this.userAccount = userAccount;
	}

	public boolean hasVideo()
	{
		return true;
	}
	public boolean isOnline()
	{
		// The device counts as online only when a status exists and its online value is non-null
		// and positive.
		return this.getStatus()!= null && this.getStatus().getOnline()!=null
				&& this.getStatus().getOnline() > 0;
	}
	
	public String getChannelName(int channel)
	{
		// Names default to a one-based "CH n". With chnName "Front,Rear", channel 1 gives "Rear"
		// and channel 2 falls back to "CH 3".
		String channelName=("CH "+(channel + 1));
		
		if(this.chnName!=null)
		{
			String[] chnNames=chnName.split(",");
			if(channel < chnNames.length)
			{
				channelName=chnNames[channel];
			}
		}
		return channelName;
	}
}
