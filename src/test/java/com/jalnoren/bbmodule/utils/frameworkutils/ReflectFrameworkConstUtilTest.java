/*
 * Checks that ReflectFrameworkConstUtil's typed getters read Const's current static values by
 * field name, and fall back to null, 0 or false when the field is absent or of another type.
 */
package com.jalnoren.bbmodule.utils.frameworkutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ralbetec.framework.constant.Const;

import org.junit.Test;

public class ReflectFrameworkConstUtilTest {

    @Test
    public void readsConstFieldsByName() {
        assertEquals(Const.UMENG_CHANNEL, ReflectFrameworkConstUtil.getStaticPropertyS_S(ReflectFrameworkConstUtil.FILEDNAME_UMENG_CHANNEL));
        assertArrayEquals(Const.PLUGIN_NAMES, ReflectFrameworkConstUtil.getStaticPropertySs_S(ReflectFrameworkConstUtil.FILEDNAME_PLUGIN_NAMES));
        assertEquals(Const.SETTING_TIMEOUT, ReflectFrameworkConstUtil.getStaticPropertyI_S(ReflectFrameworkConstUtil.FILEDNAME_SETTING_TIMEOUT));
        // Set just before reading, so a matching result shows the getter reads live state; the
        // finally block puts back the default that other tests expect.
        Const.CLOSE_SCREEN_ROTATE = true;
        try {
            assertEquals(true, ReflectFrameworkConstUtil.getStaticPropertyB_S(ReflectFrameworkConstUtil.FILEDNAME_CLOSE_SCREEN_ROTATE));
        } finally {
            Const.CLOSE_SCREEN_ROTATE = false;
        }
    }

    @Test
    public void missingOrMistypedFieldsGiveTheDefaults() {
        assertNull(ReflectFrameworkConstUtil.getStaticPropertyS_S(ReflectFrameworkConstUtil.FILEDNAME_360_ID));
        // BASE_WIDTH is an int, so the String getter gives null, and the long getter below gives 0
        // rather than widening it.
        assertNull(ReflectFrameworkConstUtil.getStaticPropertyS_S(ReflectFrameworkConstUtil.FILEDNAME_BASE_WIDTH));
        assertNull(ReflectFrameworkConstUtil.getStaticPropertySs_S(ReflectFrameworkConstUtil.FILEDNAME_UMENG_CHANNEL));
        // PLUGIN_NAMES, a String array, does not satisfy the Sss getter either.
        assertNull(ReflectFrameworkConstUtil.getStaticPropertySss_S(ReflectFrameworkConstUtil.FILEDNAME_PLUGIN_NAMES));
        assertEquals(0, ReflectFrameworkConstUtil.getStaticPropertyI_S(ReflectFrameworkConstUtil.FILEDNAME_GAMENAME));
        assertEquals(0, ReflectFrameworkConstUtil.getStaticPropertyL_S(ReflectFrameworkConstUtil.FILEDNAME_BASE_WIDTH));
        assertFalse(ReflectFrameworkConstUtil.getStaticPropertyB_S(ReflectFrameworkConstUtil.FILEDNAME_UMENG_CHANNEL));
    }
}
