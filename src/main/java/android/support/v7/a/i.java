/*
 * Holds the integer identifiers of the support library's string resources, used for action bar,
 * search view, chooser and share descriptions.
 */
package android.support.v7.a;

/**
 *
 * Class is used to hold references to the string used in the support.
 */
public final class i
{
    /**
     * The values do not follow declaration order; abc_action_mode_done has the lowest one. Like
     * all static final ints, they are inlined into callers at compile time.
     */
    public static final int abc_action_bar_home_description = 2131230765;
    public static final int abc_action_bar_up_description = 2131230766;
    public static final int abc_action_menu_overflow_description = 2131230767;
    public static final int abc_action_mode_done = 2131230764;
    public static final int abc_activity_chooser_view_see_all = 2131230774;
    public static final int abc_activitychooserview_choose_application = 2131230773;
    public static final int abc_searchview_description_clear = 2131230770;
    public static final int abc_searchview_description_query = 2131230769;
    public static final int abc_searchview_description_search = 2131230768;
    public static final int abc_searchview_description_submit = 2131230771;
    public static final int abc_searchview_description_voice = 2131230772;
    public static final int abc_shareactionprovider_share_with = 2131230776;
    public static final int abc_shareactionprovider_share_with_application = 2131230775;
}
