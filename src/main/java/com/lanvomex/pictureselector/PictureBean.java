/*
 * Carries one selectable picture (path, Uri, checked flag) so Android can pass it between
 * components as a Parcelable. CREATOR rebuilds instances through the Parcel constructor, which
 * must read fields in the same order writeToParcel writes them.
 */
package com.lanvomex.pictureselector;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PictureBean implements Parcelable{
	// 图片路径
	private String path;
	private Uri uri;
	private boolean checked;
	
	public String getPath() {
		// Never returns null; an unset path yields an empty string.
		return path != null ? path : "";
	}
	public void setPath(String path) {
		this.path = path;
	}
	public Uri getUri() {
		return uri;
	}
	public void setUri(Uri uri) {
		this.uri = uri;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeParcelable(uri, flags);
		// The flag travels as one byte, 1 or 0; the reader treats any nonzero byte as true.
		dest.writeByte((byte) (checked ? 1 : 0));
	}
	
	public PictureBean() {}
	protected PictureBean(Parcel in) {
		path = in.readString();
		// Uri's class loader lets the nested Parcelable be recreated; keep the order path, uri,
		// checked.
		uri = in.readParcelable(Uri.class.getClassLoader());
		checked = in.readByte() != 0;
	}
	@Override
	public int describeContents() {
		return 0;
	}
    
    public static final Parcelable.Creator<PictureBean> CREATOR = new Creator<PictureBean>() {  
        @Override  
        public PictureBean createFromParcel(Parcel source) {  
            return createPictureBean(source);
        }
        @Override  
        public PictureBean[] newArray(int size) {  
            return newPictureBeanArray(size);  
        }
        public PictureBean createPictureBean(Parcel p){
        	return new PictureBean(p);
        }
        public PictureBean[] newPictureBeanArray(int size){
        	return new PictureBean[size];
        }
    };
}
