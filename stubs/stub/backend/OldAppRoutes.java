/*
 * Part of the backend stand-in (not part of the app): the paths that the older screens (com.veldafen.guardcloud and com.veldafen) calls.
 */
package stub.backend;

import java.util.LinkedHashMap;
import java.util.Map;

final class OldAppRoutes {

    private OldAppRoutes() {
    }

    static void register(BackendServer server) {
        // old-screens-a: the zebra-crossing service (ee110.ZebraCrossingIncivilizationSoapHelper posts XML
        // root/QueryCondition or root/WriteCondition and reads root/head(code, message)/body)
        server.route("POST", "/zebracrossing/verifyPrivilege", r -> {
            Map<String, Object> privilege = server.store.find("zebra_privilege", "sfzhm", zebraCondition(r).get("sfzhm"));
            return privilege == null ? zebraAnswer("0", "no zebra-crossing privilege for this ID number", "")
                    : zebraAnswer("1", "", "<viosurveil><status>" + privilege.get("status") + "</status></viosurveil>");
        });
        server.route("POST", "/zebracrossing/isInBlackList", r -> {
            boolean listed = server.store.find("zebra_blacklist", "sfzhm", zebraCondition(r).get("sfzhm")) != null;
            return zebraAnswer("1", "", "<sfhmd>" + (listed ? "1" : "0") + "</sfhmd>");
        });
        server.route("POST", "/zebracrossing/addZebraCrossing", r -> {
            Map<String, Object> crossing = server.store.insert("zebra_crossings", zebraCondition(r));
            return zebraAnswer("1", "", "<code>" + crossing.get("id") + "</code>");
        });
        server.route("POST", "/zebracrossing/uploadCollect", r -> {
            Map<String, String> collect = zebraCondition(r);
            collect.put("status", "0");
            server.store.insert("zebra_collects", collect);
            return zebraAnswer("1", "", "<viosurveil><status>0</status></viosurveil>");
        });
        server.route("POST", "/zebracrossing/queryCollectList", r -> {
            Map<String, String> query = zebraCondition(r);
            int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
            int from = (Integer.parseInt(query.getOrDefault("pageNo", "1")) - 1) * size;
            StringBuilder items = new StringBuilder();
            int index = 0;
            for (Map<String, Object> c : server.store.list("zebra_collects")) {
                if (!String.valueOf(c.get("sfzhm")).equals(query.get("sfzhm")) || index++ < from || index > from + size) continue;
                items.append("<viosurveil>");
                for (String tag : new String[] {"hpzl", "hphm", "wfsj", "wfdd", "wfdz", "wfxw", "status"}) {
                    items.append('<').append(tag).append('>').append(xmlText(c.get(tag))).append("</").append(tag).append('>');
                }
                items.append("</viosurveil>");
            }
            return zebraAnswer("1", "", items.toString());
        });
        // end old-screens-a
    }

    // old-screens-a: helpers of the zebra-crossing paths
    /** The child elements of the request's root/QueryCondition or root/WriteCondition, by tag. */
    private static Map<String, String> zebraCondition(BackendServer.Request r) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = new String(r.body, java.nio.charset.Charset.forName(r.contentType.toLowerCase().contains("gbk") ? "GBK" : "UTF-8")).replaceFirst("^\\s*<\\?xml[^>]*\\?>", "");
        org.w3c.dom.Element root = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new org.xml.sax.InputSource(new java.io.StringReader(text))).getDocumentElement();
        org.w3c.dom.NodeList conditions = root.getChildNodes();
        for (int i = 0; i < conditions.getLength(); i++) {
            org.w3c.dom.NodeList children = conditions.item(i).getChildNodes();
            for (int j = 0; j < children.getLength(); j++) {
                if (children.item(j) instanceof org.w3c.dom.Element) {
                    fields.put(children.item(j).getNodeName(), children.item(j).getTextContent());
                }
            }
        }
        return fields;
    }

    private static String zebraAnswer(String code, String message, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><head><code>" + code + "</code><message>"
                + xmlText(message) + "</message></head><body>" + body + "</body></root>";
    }

    private static String xmlText(Object value) {
        return value == null ? "" : String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    // end old-screens-a
}
