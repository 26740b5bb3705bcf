/*
 * Holds the fixed data for the main menu as three parallel arrays, where index i of MenuNames,
 * MenuIcons and Functions together describe one entry, plus the string ids of the settings
 * sections. Adding, removing or reordering an entry means changing all three arrays at the same
 * index.
 */
package com.tv.smartiptv.smartiptv.menu_data;

import com.tv.smartiptv.smartiptv.R;
import com.tv.smartiptv.smartiptv.model.SettingItem;
import com.tv.smartiptv.smartiptv.model.SettingSection;
import com.tv.smartiptv.smartiptv.util.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuList {

    public static final Integer MenuNames[] = {R.string.Channel, R.string.Favorite, R.string.MenuSearch, R.string.MenuSetting};
    public static final Integer MenuIcons[] = {R.drawable.ic_tv, R.drawable.ic_favotie, R.drawable.ic_search, R.drawable.ic_settings};
    public static final Integer Functions[] = {Constant.FUNCTION_CHANNELS, Constant.FUNCTION_FAVORITE, Constant.FUNCTION_ADD, Constant.FUNCTION_SETTING};

    public static final Integer SettingNames[] = {R.string.SettingYourAccount, R.string.NetworkSetting, R.string.AppInfo};

    public static final SettingSection[] sSettingSections = {};

    /**
     * The account row gets the value of Constant.USER_NAME as it stands when this class is first
     * loaded, paired with the account setting code.
     */
    private static List<SettingItem> accountItems = new ArrayList<>(Arrays.asList(
            new SettingItem(Constant.USER_NAME, Constant.SETTING_FUNCTION_ACCOUNT)));
}
