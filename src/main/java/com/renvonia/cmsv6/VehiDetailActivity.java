/*
 * Shows details of one device, looked up through the app by the devIdno intent extra. The device
 * type picks one of three scroll layouts: 1 is a vehicle, 2 is a person, and anything else is a
 * DVR. Only the matching layout is made visible, its labels bolded and its values filled, each
 * value written only when present. For vehicles and persons that have a status, requestAddress
 * starts a reverse-geocoding HTTP request, and showAddress writes into whichever address field
 * isVehicle selects. Both the button and BACK close through closeDetail, and onDestroy cancels any
 * pending request.
 */
package com.renvonia.cmsv6;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvonia.http.HttpRequester;
import com.renvonia.util.DateFormatter;
import com.renvonia.gviewer.DeviceIconHelper;
import com.renvonia.model.DeviceBase;
import com.renvonia.model.DeviceStatus;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;

import java.text.DecimalFormat;
import java.util.Locale;

public class VehiDetailActivity extends Activity
{

    private static final Logger logger = LoggerFactory.getLogger();
    private GViewerApp app;

    /**
     * Picks the field that showAddress writes to; it stays false for DVRs, which never request an
     * address.
     */
    private boolean isVehicle;

    /**
     * Filled by requestAddress and reused by showAddress as fallback text when no address comes
     * back.
     */
    private String longitude;
    private String latitude;

    // 相关的 View

    private ScrollView vehiLayout;
    private ScrollView personLayout;
    private ScrollView dvrLayout;

    /**
     * Shared by the return button listener and the BACK key; closes with a cancelled result and no
     * data.
     */
    final void closeDetail()
    {
        finish();
        setResult(RESULT_CANCELED, null);
    }

    private void requestAddress(DeviceStatus status)
    {
        // 状态位有效时才请求地址
        if (!DeviceIconHelper.isBitSet(status.getStatus1()))
        {
            // Nothing is requested when the status-1 bit test fails, and longitude and latitude
            // keep their earlier values.
            return;
        }

        // 选择经纬度来源
        if (app.isGpsFixEnabled())
        {
            // With GPS fix enabled the map coordinate strings are used as given; otherwise the raw
            // integer coordinates are scaled by formatCoordinate.
            this.longitude = status.getMapJingDu();
            this.latitude = status.getMapWeiDu();
        }
        else
        {
            this.longitude = formatCoordinate(status.getJingDu());
            this.latitude = formatCoordinate(status.getWeiDu());
        }

        // 调用 Google Maps API 来得到具体的地址
        String addrUrl = "http://maps.google.com/maps/geo?q=" + this.latitude
                + "," + this.longitude + "&output=json&oe=utf8&sensor=true"
                + "&&hl=" + Locale.getDefault();
        // The query puts latitude before longitude and passes the default locale's string as the
        // language parameter.
        HttpRequester.request(VehiDetailActivity.this, addrUrl, null,
                new VehiDetailAddressCallback(VehiDetailActivity.this));
    }

    // 标签黑体显示
    private void setBoldLabel(Integer id)
    {
        TextView textView = (TextView) VehiDetailActivity.this.findViewById(id);
        // Fake bold thickens the drawn text through the Paint instead of switching typeface.
        textView.getPaint().setFakeBoldText(true);
    }

    // 格式化经纬度坐标
    private static String formatCoordinate(Integer value)
    {
        // Divides by one million and prints one to seven decimals with no forced leading zero:
        // 113254000 gives "113.254" and 500000 gives ".5". A null value throws when unboxed.
        Double data = value.doubleValue() / 1000000;
        DecimalFormat format = new DecimalFormat(".0######");
        return format.format(data);
    }

    // 显示地址
    final void showAddress(String address)
    {
        // An empty address falls back to "longitude,latitude", which is the reverse of the order
        // used in the query; a null address would throw.
        if (address.equals(""))
        {
            address = this.longitude + "," + this.latitude;
        }

        if (this.isVehicle)
        {
            TextView addrView = (TextView) VehiDetailActivity.this
                    .findViewById(R.id.vehi_detail_address_value);
            addrView.setText(address);
        }
        else
        {
            TextView addrView = (TextView) VehiDetailActivity.this
                    .findViewById(R.id.person_position_value);
            addrView.setText(address);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // One layout holds all three scroll views, and onCreate reveals only one of them.
        setContentView(R.layout.vehi_detail);

        this.app = (GViewerApp) getApplication();
        // 找到该设备
        String devIdno = getIntent().getStringExtra("devIdno");
        // The device must exist and have a user account and a type, because each one is used below
        // without a null check.
        DeviceBase deviceBase = this.app.findDevice(devIdno);
        TextView textView = (TextView) VehiDetailActivity.this
                .findViewById(R.id.vehi_detail_textview_title);

        textView.setText(deviceBase.getUserAccount().getName());

        this.vehiLayout = (ScrollView) this
                .findViewById(R.id.vehi_detail_layout_vehi);
        this.personLayout = (ScrollView) this
                .findViewById(R.id.vehi_detail_layout_person);
        this.dvrLayout = (ScrollView) this
                .findViewById(R.id.vehi_detail_layout_dvr);

        // The type is compared as an int: 1 shows the vehicle layout, 2 the person layout, and any
        // other value, such as 0 or 3, the DVR layout.
        if (deviceBase.getDevType().intValue() == 1)
        {
            this.isVehicle = true;
            vehiLayout.setVisibility(View.VISIBLE);

            setBoldLabel(R.id.vehi_detail_time_label);
            setBoldLabel(R.id.vehi_detail_licheng_label);
            setBoldLabel(R.id.vehi_detail_speed_label);
            setBoldLabel(R.id.vehi_detail_driver_label);
            setBoldLabel(R.id.vehi_detail_alarm_label);
            setBoldLabel(R.id.vehi_detail_status_label);
            setBoldLabel(R.id.vehi_detail_address_label);

            DeviceStatus status = deviceBase.getStatus();
            // Without a status the vehicle layout shows its labels but no values, and no address
            // is requested.
            if (status != null)
            {
                if (status.getGpsTime() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.vehi_detail_time_value);
                    textView.setText(DateFormatter.format(status.getGpsTime()));
                }

                if (status.getLiCheng() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.vehi_detail_licheng_value);
                    textView.setText(DeviceIconHelper.formatMileage(this.app,
                            status.getLiCheng()));
                }

                if (status.getSpeed() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.vehi_detail_speed_value);
                    // 状态位有效才显示
                    if (DeviceIconHelper.isBitSet(status.getStatus1()))
                    {
                        // The speed row is filled only when the status-1 bit test passes; it shows
                        // the formatted speed followed by the direction name in brackets.
                        textView.setText(DeviceIconHelper.formatSpeed(this.app,
                                status.getSpeed(), status.getStatus1())
                                + " ("
                                + DeviceIconHelper.getDirectionName(
                                        this.app,
                                        status.getHuangXiang()) + ")");
                    }
                }

                textView = (TextView) VehiDetailActivity.this
                        .findViewById(R.id.vehi_detail_driver_value);
                // Driver info is always written when a status exists, unlike the null-guarded
                // fields above it.
                textView.setText(DeviceIconHelper.getDriverInfo(deviceBase));

                // The result needs at least two entries: index 0 is shown as the alarm text and
                // index 1 as the status text.
                String[] status_desc = DeviceIconHelper.getStatusDescriptions(
                        getApplication(), status.getStatus1(),
                        status.getStatus2(), status.getParkTime());
                textView = (TextView) findViewById(R.id.vehi_detail_alarm_value);
                textView.setText(status_desc[0]);
                textView = (TextView) findViewById(R.id.vehi_detail_status_value);
                textView.setText(status_desc[1]);

                // 请求地址
                requestAddress(status);
            }

        }
        else if (deviceBase.getDevType().intValue() == 2)
        {
            // Person devices also request an address, which showAddress writes into
            // person_position_value.
            this.isVehicle = false;
            personLayout.setVisibility(View.VISIBLE);

            setBoldLabel(R.id.person_time_label);
            setBoldLabel(R.id.person_sex_label);
            setBoldLabel(R.id.person_tele_label);
            setBoldLabel(R.id.person_idno_label);
            setBoldLabel(R.id.person_post_label);
            setBoldLabel(R.id.person_address_label);
            setBoldLabel(R.id.person_position_label);
            setBoldLabel(R.id.person_remark_label);

            DeviceStatus status = deviceBase.getStatus();
            // All person values, even those taken from the device record such as sex or phone, are
            // filled only when a status exists.
            if (status != null)
            {
                if (status.getGpsTime() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.person_time_value);
                    textView.setText(DateFormatter.format(status.getGpsTime()));
                }

                if (deviceBase.getUserSex() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.person_sex_value);
                    // Sex 1 shows male; every other value shows female.
                    if (deviceBase.getUserSex().intValue() == 1)
                    {
                        textView.setText(getString(R.string.male));
                    }
                    else
                    {
                        textView.setText(getString(R.string.female));
                    }
                }

                if (deviceBase.getSimCard() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.person_tele_value);
                    textView.setText(deviceBase.getSimCard());
                }

                if (deviceBase.getUserIDNO() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.person_idno_value);
                    textView.setText(deviceBase.getUserIDNO());
                }

                if (deviceBase.getUserPost() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.person_post_value);
                    // Post 2 shows the caption text; every other value shows member.
                    if (deviceBase.getUserPost().intValue() == 2)
                    {
                        textView.setText(getString(R.string.post_caption));
                    }
                    else
                    {
                        textView.setText(getString(R.string.post_member));
                    }
                }

                if (deviceBase.getUserAddress() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.person_address_value);
                    textView.setText(deviceBase.getUserAddress());
                }

                // 请求地址
                requestAddress(status);

                if (deviceBase.getRemarks() != null)
                {
                    textView = (TextView) VehiDetailActivity.this
                            .findViewById(R.id.person_remark_value);
                    textView.setText(deviceBase.getRemarks());
                }
            }
            
        }
        else // DVR
        {
            // DVR details come only from the device record, so they show even without a status,
            // and no address is requested.
            this.dvrLayout.setVisibility(View.VISIBLE);

            setBoldLabel(R.id.dvr_linkman_label);
            setBoldLabel(R.id.dvr_tele_label);
            setBoldLabel(R.id.dvr_sim_label);
            setBoldLabel(R.id.dvr_address_label);
            setBoldLabel(R.id.dvr_remark_label);

            if (deviceBase.getDriverName() != null)
            {
                textView = (TextView) VehiDetailActivity.this
                        .findViewById(R.id.dvr_linkman_value);
                textView.setText(deviceBase.getDriverName());
            }

            if (deviceBase.getDriverTele() != null)
            {
                textView = (TextView) VehiDetailActivity.this
                        .findViewById(R.id.dvr_tele_value);
                textView.setText(deviceBase.getDriverTele());
            }

            if (deviceBase.getSimCard() != null)
            {
                textView = (TextView) VehiDetailActivity.this
                        .findViewById(R.id.dvr_sim_value);
                textView.setText(deviceBase.getSimCard());
            }

            if (deviceBase.getUserAddress() != null)
            {
                textView = (TextView) VehiDetailActivity.this
                        .findViewById(R.id.dvr_address_value);
                textView.setText(deviceBase.getUserAddress());
            }

            if (deviceBase.getRemarks() != null)
            {
                textView = (TextView) VehiDetailActivity.this
                        .findViewById(R.id.dvr_remark_value);
                textView.setText(deviceBase.getRemarks());
            }
            
        }

        // 关闭
        Button returnButton = (Button) this
                .findViewById(R.id.vehi_detail_btn_return);
        // The return button and the BACK key both end in closeDetail.
        returnButton.setOnClickListener(new VehiDetailClickListener(this));
    }

    @Override
    protected void onDestroy()
    {
        // Cancels requests started with this activity as context, such as the address lookup.
        HttpRequester.cancelRequests(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = false;

        // 判断是否是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 关闭详细信息
            closeDetail();
            // BACK is always consumed here; other keys go to default handling.
            result = true;
        }
        else
        {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
}
