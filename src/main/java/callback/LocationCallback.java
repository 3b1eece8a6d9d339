/*
 * Callback that takes one location result as a LocationLatLngDto.
 */
package callback;

import com.veldafen.guardcloud.bean.dto.LocationLatLngDto;

/**
 * 定位结果回调
 */
public interface LocationCallback {
    void onLocationReceived(LocationLatLngDto location);
}
