// Part of the stand-in for the school's web service (see SchoolServer.java).
package stubserver;

import java.util.Map;

/**
 * Device registration for notifications. The registration server's form post (/gcm/register.php)
 * is stored by SchoolServer in table "gcm_devices".
 */
class PushMethods {

    static final String[] DEVICE = {"schoolid", "studentid", "deviceTokan", "devicetype", "deviceUniqueId"};

    static void register(SchoolServer server) {
        Data data = server.data;

        // Stores the device's token for the student; a device that registers again gets its row replaced.
        server.add("mobile_RegisterDeviceForNotification", request -> {
            Methods.student(data, request.get("studentid"));
            Map<String, String> row = data.first("push_devices", device ->
                    device.get("deviceUniqueId").equals(request.get("deviceUniqueId")));
            if (row == null) {
                row = new java.util.LinkedHashMap<>();
                data.table("push_devices").add(row);
            }
            for (String column : DEVICE) {
                row.put(column, request.get(column));
            }
            return Soap.text("mobile_RegisterDeviceForNotification", "success");
        });
    }
}
