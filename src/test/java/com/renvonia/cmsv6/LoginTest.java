package com.renvonia.cmsv6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase
{
    @Test
    public void demoLogsInAndLandsOnTheTabs()
    {
        MainActivity main = loginDemo();
        GViewerApp app = (GViewerApp) main.getApplication();
        assertEquals(8, app.getDeviceList().size());
        assertTrue(app.checkPrivilege("626"));
        assertEquals(4, main.getTabHost().getTabWidget().getTabCount());
    }
}
