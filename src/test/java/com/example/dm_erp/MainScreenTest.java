package com.example.dm_erp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.example.dm_erp.activitys.ChildMoudleActivity;
import com.example.dm_erp.activitys.clockin.ClockInActivity;

import org.junit.Test;

public class MainScreenTest extends AppTestBase {
    @Test
    public void parentModuleOpensItsChildGridAndALeafItsScreen() {
        Activity child = openModule("我的打卡");
        assertTrue(child instanceof ChildMoudleActivity);
        assertEquals("我的打卡", text(child, R.id.tvTitle));
        assertEquals(2, ((GridView) child.findViewById(R.id.moudles_grid)).getAdapter().getCount());
        Activity clockIn = openModule("我的打卡", "打卡");
        assertTrue(clockIn instanceof ClockInActivity);
    }
}
