/*
 * Builds two ordinal-to-case-number tables when the class loads, one for BuildEnvironment and one
 * for ContactChannel, numbering entries from 1 in written order.
 */
package vn.com.cyretro.mshopsalephone.view.login;

import vn.com.cyretro.mshopsalephone.enums.BuildEnvironment;
import vn.com.cyretro.mshopsalephone.enums.ContactChannel;

public final class LoginEnumMapping {

    public static final int[] buildEnvironmentMap;
    public static final int[] contactChannelMap;

    static {
        buildEnvironmentMap = new int[BuildEnvironment.values().length];
        buildEnvironmentMap[BuildEnvironment.RELEASE.ordinal()] = 1;
        buildEnvironmentMap[BuildEnvironment.TEST.ordinal()] = 2;
        buildEnvironmentMap[BuildEnvironment.LOCAL.ordinal()] = 3;

        // Here APPLICATION gets 3, while the contact table in LoginFormEnumMapping leaves it at 0.
        contactChannelMap = new int[ContactChannel.values().length];
        contactChannelMap[ContactChannel.EMAIL.ordinal()] = 1;
        contactChannelMap[ContactChannel.PHONE_NUMBER.ordinal()] = 2;
        contactChannelMap[ContactChannel.APPLICATION.ordinal()] = 3;
    }
}
