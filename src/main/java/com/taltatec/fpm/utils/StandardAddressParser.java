/*
 * Builds an address-lookup URL from an id and scrapes the returned HTML page into a
 * StandardAddressModel. getAddressModel collects the text of matching div blocks in page order,
 * maps the first four to address fields by position, then reads the mapx and mapy input values as
 * longitude and latitude. Failures are printed, not thrown. getRealUrl then yields null, and
 * getAddressModel yields null or a partly filled model.
 */
package com.taltatec.fpm.utils;

import com.taltatec.fpm.bean.models.v1.StandardAddressModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandardAddressParser {

    /** The address lookup at the host that the setting guardcloud.base.url names, else the given one. */
    public static String getRealUrl(String url) {
        try {
            String standIn = System.getProperty("guardcloud.base.url");
            // Trailing slashes are stripped so the appended path does not start with a doubled
            // slash.
            String host = standIn != null ? standIn.replaceAll("/+$", "") : "http://www.address-lookup.example";
            // split("id=")[1] takes the text after the first "id=", up to any later "id=". A url
            // without "id=" makes the index fail, and null is returned.
            return host + "/shhyy/addr_list.jsp?systemid=" + url.split("id=")[1];
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static StandardAddressModel getAddressModel(String body) {
        StandardAddressModel model = null;
        try {
            // The content must contain no whitespace, or the block is skipped. The styled variant
            // does not match here, since this pattern needs ">" right after the class name.
            Pattern p = Pattern.compile("<div class=\"dzksfd1_lz2\">+(\\S)+</div>", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(body);
            List<String> list = new ArrayList<>();
            while (m.find()) {
                String value = m.group();
                String reg = value.replaceAll("<div class=\"dzksfd1_lz2\">", "").replaceAll("</div>", "");
                list.add(reg);
            }

            Pattern p1 = Pattern.compile("<div class=\"dzksfd1_lz2\" style=\"font-size:0\\.6rem\">+(\\S)+</div>", Pattern.CASE_INSENSITIVE);
            Matcher m1 = p1.matcher(body);
            // Only the first styled block is appended, after all plain ones.
            if(m1.find()) {
                String reg = m1.group().replaceAll("<div class=\"dzksfd1_lz2\" style=\"font-size:0\\.6rem\">", "").replaceAll("</div>", "");
                list.add(reg);
            }

            model = new StandardAddressModel();
            // Fields are filled by position. With fewer than four entries, list.get throws, and
            // the already-created model is returned with only the earlier fields set.
            model.setSsqx(list.get(0));
            model.setDzmc(list.get(1));
            model.setXzgx(list.get(2));
            model.setDzbm(list.get(3));

            // For example, name="mapx" value="121.47"> matches whole, and stripping the prefix and
            // the closing quote-bracket leaves "121.47".
            Pattern longitudeParram = Pattern.compile("name=\"mapx\" value=\"(\\S+)>", Pattern.CASE_INSENSITIVE);
            Matcher lon = longitudeParram.matcher(body);
            // If nothing matches, group() throws IllegalStateException, and the model is returned
            // without coordinates.
            lon.find();
            String eastLongitude = lon.group().replaceAll("name=\"mapx\" value=\"", "").replaceAll("\">",
                    "");
            model.setEast_longitude(eastLongitude);

            Pattern latitudeParram = Pattern.compile("name=\"mapy\" value=\"(\\S+)>", Pattern.CASE_INSENSITIVE);
            Matcher la = latitudeParram.matcher(body);
            la.find();
            String northLatitude = la.group().replaceAll("name=\"mapy\" value=\"", "").replaceAll("\">",
                    "");
            model.setNorth_latitude(northLatitude);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

}
