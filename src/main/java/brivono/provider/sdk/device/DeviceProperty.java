/*
 * Holds a device's descriptive fields plus a Bundle of extra string properties looked up by key.
 * Both constructors seed the priority key with "0", which DeviceBase then overwrites, and toString
 * joins the fields and every Bundle entry into one line of bracketed pairs.
 */
package brivono.provider.sdk.device;

import android.os.Bundle;

public class DeviceProperty implements IDeviceProperty{

	public String name;
	public String type;
	public String address;
	public String description;
	public int vid = 0x1780;
	public int pid;
	public Bundle bundle = new Bundle();
	
	private void printProp(StringBuilder sb , String fmtsrc , Object... args){
		if( args != null ){
			sb.append(String.format(fmtsrc, args));
		}
	}
	
	@Override
	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public int getPid() {
		return pid;
	}

	public String getType() {
		return type;
	}

	public int getVid() {
		return vid;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVid(int vid) {
		this.vid = vid;
	}
	
	public DeviceProperty(String name , String type , String address , int pid , int vid){
		this.name = name;
		this.type = type;
		this.address = address;
		this.pid = pid;
		this.vid = vid;
		
		bundle.putString(PROPERTY_KEY_PRIORITY, "0");
	}
	
	public DeviceProperty(){
		bundle.putString(PROPERTY_KEY_PRIORITY, "0");
	}
	
	@Override
	public String getProperty(String propKey) {
		// Bundle.getString returns null for a key that was never added.
		return bundle.getString(propKey);
	}
	
	@Override
	public void addProperty(String key , String value){
		// Adding an existing key replaces its value, which is how the seeded priority gets
		// changed.
		bundle.putString(key, value);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		printProp(sb, "[name = %s]" , name);
		printProp(sb, ",[type = %s]" , type);
		printProp(sb, ",[address = %s]" , address);
		// %02x prints hex with at least two digits: a pid of 5 gives "05" and 300 gives "12c".
		printProp(sb, ",[vid = %02x]" , vid);
		printProp(sb, ",[pid = %02x]" , pid);
		// Includes the priority entry, since every instance has one from its constructor.
		for(String key : bundle.keySet()){
			printProp(sb, ",[%s = %s]" , key , bundle.getString(key));
		}
		return sb.toString();
	}
}
