package org.egret.android_template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The game reaching QiqiyouPlugin through YSSDK on "ysSDK". */
@RunWith(RobolectricTestRunner.class)
public class YSSDKTest extends AppTestBase {

    @Test
    public void gameLoginGetsXmSdkLoginData() throws Exception {
        SecondActivity activity = startGame();

        fromGame(activity, "ysSDK", "{\"action\":\"login\",\"channel\":\"third\"}");

        JSONObject answer = new JSONObject(runtime(activity).getSent("ysSDKCallback").get(0));
        assertEquals("login", answer.getString("action"));
        assertEquals("third", answer.getString("channel"));
        JSONObject data = new JSONObject(answer.getString("data"));
        assertEquals(activity.userID, data.getString("uid"));
        // Only the sign's length is checked, 32 characters, not its value.
        assertEquals(32, data.getString("sign").length());
        assertEquals("xm", data.getString("sdkFlag"));
        // The listener's onLogin shows up as a log line under the MainActivity tag.
        assertTrue(logs("MainActivity").contains("onLogin"));
    }

    @Test
    public void roleReportsReachServerByDataType() {
        SecondActivity activity = startGame();

        for (int dataType = 1; dataType <= 3; dataType++) {
            fromGame(activity, "ysSDK", roleReport(dataType));
        }

        // The reports do not reach the server at once, so this waits until all three have arrived.
        waitFor(() -> roles(activity).size() == 3);
        List<Map<String, String>> roles = roles(activity);
        // Sorted before comparing, so that the order in which the reports arrive does not matter;
        // data types 1 to 3 must give these three events.
        assertEquals(Arrays.asList("createRole", "enterServer", "levelUp"),
                roles.stream().map(role -> role.get("event")).sorted().collect(Collectors.toList()));
        Map<String, String> role = roles.get(0);
        assertEquals("r1", role.get("roleId"));
        assertEquals("10", role.get("roleLevel"));
        // The server sees the role message's serverName as zoneName and its bornTime as
        // createTime.
        assertEquals("一区", role.get("zoneName"));
        assertEquals("1700000000", role.get("createTime"));
    }

    private static List<Map<String, String>> roles(SecondActivity activity) {
        // Holds the list's lock while filtering it into a copy, keeping only role reports for this
        // activity's user.
        synchronized (server.reports) {
            return server.reports.stream().filter(report -> "role".equals(report.get("path"))
                    && activity.userID.equals(report.get("user_id"))).collect(Collectors.toList());
        }
    }
}
