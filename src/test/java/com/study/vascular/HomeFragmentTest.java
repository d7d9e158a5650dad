/*
 * Robolectric tests of the home screen against the ResearchPlatform data kept in the
 * "research_platform" preferences. Each test starts MainActivity through start, which waits for
 * background loads. It then changes platform state, posts EventBus events, clicks views or calls
 * HomeFragment callbacks directly. Finally it checks texts, visibility, toasts, dialogs and stored
 * preferences.
 */
package com.study.vascular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.ResearchPlatform;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.study.vascular.data.repository.DetectRepository;
import com.study.vascular.data.repository.PwvRepository;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.activity.BindPhoneActivity;
import com.study.vascular.ui.activity.MainActivity;
import com.study.vascular.ui.activity.QuestionnaireActivity;
import com.study.vascular.ui.fragment.HomeFragment;
import com.study.vascular.utils.DataFileManager;
import com.study.vascular.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Holds every controller built by start, so tearDown can destroy all the activities, even when
     * a test starts two.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /**
     * Runs the full lifecycle and then settle, so the background loads and the view updates they
     * post finish before any assertion.
     */
    private MainActivity start() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        AppLauncher.settle();
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is absent.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static HomeFragment home(Activity activity) {
        // MainActivity adds the fragment into fl_container, so this finds it by that id.
        return (HomeFragment) activity.getFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * Edits the platform stand-in's stored data, as its operator would.
     */
    private static void platform(String from, String to) {
        ResearchPlatform.getInstance().getSignedInAccount();
        android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("research_platform", 0);
        // Plain text replacement over the whole stored string: from must match exactly, quotes
        // included, and every match changes. No match leaves the state as it was, and commit
        // writes synchronously so the next start reads the new text.
        prefs.edit().putString("state", prefs.getString("state", "").replace(from, to)).commit();
    }

    private static String platformState() {
        // Returns an empty string when nothing is stored yet.
        return RuntimeEnvironment.getApplication().getSharedPreferences("research_platform", 0).getString("state", "");
    }

    private static AlertDialog dialog(String text) {
        // Returns the first shown AlertDialog whose message contains text, or null, which callers
        // do not check.
        for (Dialog shown : ShadowAlertDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains(text)) {
                return (AlertDialog) shown;
            }
        }
        return null;
    }

    private static void click(Activity activity, int id) {
        // A one-second step keeps ClickGuard's 500 ms window from rejecting clicks that follow
        // each other in a test.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    @Test
    public void firstStartQueriesAccountSyncsAndShowsHome() throws Exception {
        MainActivity activity = start();
        assertEquals("张三", text(activity, R.id.tv_user_name));
        assertEquals("血管弹性良好", text(activity, R.id.tv_result_type));
        assertEquals("脉搏72次/分", text(activity, R.id.tv_home_pulse));
        // The pattern accepts 6.6 through 7.4 m/s, which is any one-decimal value in that band.
        assertTrue(text(activity, R.id.tv_home_rate).matches("脉搏波传导速度(6\\.[6-9]|7\\.[0-4])m/s"));
        assertEquals("与同龄人相比：不高于同龄参考值", text(activity, R.id.temp));
        assertEquals("保持规律作息和适量运动", text(activity, R.id.tv_top_advice));
        assertTrue(text(activity, R.id.tv_recently_total).startsWith("近期检测1次"));
        assertEquals("血管健康生活方式问卷", text(activity, R.id.tv_questionnaire_name));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.announce_container).getVisibility());
        assertEquals("已绑定设备：脉搏波手环 VB-01", text(activity, R.id.fg_device_measure_tip));
        // Both the global query flag and a per-account flag are set after the first start.
        assertTrue(PrefUtils.getBoolean("QUERY_ACCOUNT", false) && PrefUtils.getBoolean("u10001", false));
        // For age 45 the limit is 9.5, the figure the no-results test later compares a velocity of
        // 10 against.
        assertEquals(9.5f, PwvRepository.getInstance().getByAge(45).getStandardLimit(), 0);
        // The uploaded data reaches the platform state and the local files are gone afterwards,
        // since UploadController deletes each file it uploads.
        assertTrue(platformState().contains("detect_results") && platformState().contains("slot_4.txt"));
        assertEquals(0, DataFileManager.getInstance().listFiles("u10001").length);

        // Accepting the agreement dialog stores agreement version 2 once the background work
        // settles.
        dialog("检测数据用于血管健康研究").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.settle();
        assertEquals(2, PrefUtils.getLong("agreement_version", 0));
    }

    @Test
    public void guideOverlayShowsOnceAndDismissesOnTap() throws Exception {
        MainActivity activity = start();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The guide overlay is the last child added to the decor view.
        View overlay = decor.getChildAt(decor.getChildCount() - 1);
        // Its preference flag is already set once the overlay has been shown.
        assertTrue(PrefUtils.getBoolean("first_detect_back_tip", false));
        overlay.performClick();
        assertNull(overlay.getParent());
        EventBus.getDefault().post(new EventBusBean(10, DetectRepository.getInstance().getLastResult("u10001")));
        assertEquals(decor.getChildCount(), ((ViewGroup) activity.getWindow().getDecorView()).getChildCount());
    }

    @Test
    public void laterStartUsesStoredProfileAndResults() throws Exception {
        start();
        // The platform's name is changed before the second start, yet the first name still shows,
        // so the later start uses the stored profile.
        platform("张三", "李四");
        MainActivity activity = start();
        assertEquals("张三", text(activity, R.id.tv_user_name));
        assertEquals("血管弹性良好", text(activity, R.id.tv_result_type));
        assertTrue(text(activity, R.id.tv_recently_total).startsWith("近期检测1次"));
    }

    @Test
    public void withoutResultsPlaceholdersAndTipsShow() throws Exception {
        // Zeroing the platform's "seconds" value leaves the account without results, so the
        // placeholders and the no-detection tip appear.
        platform("\"seconds\":320", "\"seconds\":0");
        MainActivity activity = start();
        assertEquals("未检测", text(activity, R.id.tv_result_type));
        assertEquals("脉搏--次/分", text(activity, R.id.tv_home_pulse));
        assertEquals("暂无数据", text(activity, R.id.tv_recently_total));
        assertEquals("您还没有检测记录，请尽快检测", text(activity, R.id.tv_detect_tip));

        long old = System.currentTimeMillis() - Duration.ofDays(45).toMillis();
        // A result 45 days old with velocity 10 at age 45: the tip counts 45 days, and 10 exceeds
        // the 9.5 limit, which gives the above-reference text.
        DetectRepository.getInstance().save(new DetectResult("u10001", old, 45, 70, 10f, 1, ""));
        // Calling onTaskResult directly with goal 103 reloads the home data, which picks up the
        // saved result.
        home(activity).onTaskResult(103, "u10001");
        AppLauncher.settle();
        assertEquals("您已45天未检测，请尽快检测", text(activity, R.id.tv_detect_tip));
        assertEquals("与同龄人相比：高于同龄参考值", text(activity, R.id.temp));

        // A profile with flag 1 plus event code 7 hides both the detection tip and the device tip
        // card.
        UserSessionManager.getInstance().setUserInfo(new Gson().fromJson("{\"accountId\":\"u10001\",\"flag\":1}", UserInfoBean.class));
        EventBus.getDefault().post(new EventBusBean(7, null));
        AppLauncher.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.tv_detect_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cv_device_measure_tip).getVisibility());
    }

    @Test
    public void refusedLoginAndUnknownAccountAreHandled() throws Exception {
        // The signed-in account is swapped for an id the platform does not hold, so the login is
        // refused.
        platform("\"signedIn\":\"u10001\"", "\"signedIn\":\"ghost\"");
        // The check below expects this file in ghost's directory and still there after start, so
        // nothing was uploaded for the refused login.
        DataFileManager.getInstance().writeData("[1]", 2);
        MainActivity activity = start();
        assertEquals("", text(activity, R.id.tv_user_name));
        assertEquals(View.GONE, activity.findViewById(R.id.fg_device_measure_tip).getVisibility());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, DataFileManager.getInstance().listFiles("ghost").length);

        ShadowToast.reset();
        // The flag is set to true so the next step can show it being cleared.
        PrefUtils.putBoolean("QUERY_ACCOUNT", true);
        // Called directly, this ends as ErrorHandler.handleLoginInvalid does: the login toast, and
        // the flag back at false.
        home(activity).startParseLogin();
        AppLauncher.settle();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefUtils.getBoolean("QUERY_ACCOUNT", true));
    }

    @Test
    public void offlineStartShowsNetworkDialogAndSyncsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes NetworkUtils report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        assertTrue(dialog("网络不可用").isShowing());
        // The platform still holds its original value and no slot files, so nothing was sent while
        // offline.
        assertTrue(platformState().contains("\"seconds\":320"));
        assertFalse(platformState().contains("slot_"));
    }

    @Test
    public void agreementRefusedStoresNothing() throws Exception {
        start();
        // Renaming the account key on the platform makes the agreement step fail, which leaves
        // isAgreementChanged true.
        platform("\"accounts\":{\"u10001\"", "\"accounts\":{\"gone\"");
        dialog("检测数据用于血管健康研究").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.settle();
        assertTrue(UserSessionManager.getInstance().isAgreementChanged());
    }

    @Test
    public void questionnaireCardFillsInClosesAndFails() throws Exception {
        MainActivity activity = start();
        // The fill-in button starts a questionnaire for a result, and its Intent is replayed into
        // a real QuestionnaireActivity.
        click(activity, R.id.iv_home_fill_in);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity questionnaire = Robolectric.buildActivity(QuestionnaireActivity.class, intent).setup().get();
        questionnaire.findViewById(android.R.id.button1).performClick();
        assertEquals(61001, shadowOf(questionnaire).getResultCode());
        // The result is handed back by hand with request code 1001; the card then shows the next
        // questionnaire, and the platform lists q1 as submitted.
        home(activity).onActivityResult(1001, 61001, shadowOf(questionnaire).getResultIntent());
        assertEquals("睡眠质量问卷", text(activity, R.id.tv_questionnaire_name));
        assertTrue(platformState().contains("\"submitted\":{\"u10001\":[\"q1\"]"));

        click(activity, R.id.iv_question_close);
        assertEquals(View.GONE, activity.findViewById(R.id.cv_questionnaire).getVisibility());
        // The card is shown again by hand so the failure callback can be seen hiding it.
        activity.findViewById(R.id.cv_questionnaire).setVisibility(View.VISIBLE);
        // A response with code 1003 hides the card and shows that code in the error toast.
        home(activity).queryQuestionnairesFailed(new QuestionnaireInfosResp(1003, 404, "account not found", null));
        AppLauncher.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.cv_questionnaire).getVisibility());
        assertEquals("请求失败，错误码：1003", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindPhonePromptSavesPhoneAndStopsPrompting() throws Exception {
        MainActivity activity = start();
        // Confirming the bind-phone prompt opens BindPhoneActivity and stores a positive
        // has_show_phone value.
        dialog("请绑定手机号").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppLauncher.settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(PrefUtils.getLong("has_show_phone", 0) > 0);

        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        // An empty field only shows the hint toast; a filled one closes the screen and saves the
        // number both on the platform and in the session.
        bind.findViewById(android.R.id.button1).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) bind.findViewById(android.R.id.edit)).setText("13800000000");
        bind.findViewById(android.R.id.button1).performClick();
        assertTrue(bind.isFinishing());
        assertEquals("13800000000", ResearchPlatform.getInstance().getProfile("u10001").getPhoneNumber());
        assertEquals("13800000000", UserSessionManager.getInstance().getUserInfo().getPhoneNumber());
    }

    @Test
    public void avatarTapReloadsProfileAndRetriesAfterFailure() throws Exception {
        MainActivity activity = start();
        platform("张三", "李四");
        // A tap on the avatar fetches the profile again, so the changed platform name now shows
        // and is stored in the session.
        click(activity, R.id.avatar_outside);
        AppLauncher.settle();
        assertEquals("李四", text(activity, R.id.tv_user_name));
        assertEquals("李四", UserSessionManager.getInstance().getUserInfo().getUsername());

        MainActivity second = start();
        // With the account removed from the platform, the fetch fails, and each later tap adds one
        // more dialog.
        platform("\"accounts\":{\"u10001\"", "\"accounts\":{\"gone\"");
        click(second, R.id.avatar_outside);
        AppLauncher.settle();
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        click(second, R.id.avatar_outside);
        assertEquals(dialogs + 1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void navigationOpensEachScreenAndIgnoresFastRepeat() throws Exception {
        MainActivity activity = start();
        int[] ids = {R.id.qv_home, R.id.detect_time, R.id.tv_home_pulse, R.id.tv_home_rate, R.id.history, R.id.ll_result, R.id.tv_statement_detail};
        // The expected opening text of each screen, in the same order as ids.
        String[] shown = {"张三\n近期检测1次", "检测指南", "脉搏72次/分：", "脉搏波传导速度", "历史记录：", "血管弹性良好\n", "本应用的检测结果仅供参考"};
        for (int i = 0; i < ids.length; i++) {
            click(activity, ids[i]);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The started Intent is replayed into the real screen class, and the text of its first
            // content child is read.
            Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
            String text = ((TextView) ((ViewGroup) opened.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
            assertTrue(text, text.startsWith(shown[i]));
        }
        // A guarded click is followed at once by a raw performClick on the same view; the second
        // falls inside ClickGuard's 500 ms window and starts nothing.
        click(activity, R.id.history);
        // Drains the Intent left by the accepted click.
        shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.history).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void eventsHideDeviceTipAndRefreshHome() throws Exception {
        MainActivity activity = start();
        // Event code 19 hides the device tip at once, without settling.
        EventBus.getDefault().post(new EventBusBean(19, null));
        assertEquals(View.GONE, activity.findViewById(R.id.fg_device_measure_tip).getVisibility());

        // A newer result, one second ahead, with type 2 and its own advice; event code 20
        // refreshes the home screen to show it with a count of 2.
        DetectRepository.getInstance().save(new DetectResult("u10001", System.currentTimeMillis() + 1000, 45, 80, 13f, 2, "请就医"));
        EventBus.getDefault().post(new EventBusBean(20, null));
        AppLauncher.settle();
        assertEquals("血管弹性明显下降", text(activity, R.id.tv_result_type));
        assertEquals("请就医", text(activity, R.id.tv_top_advice));
        assertTrue(text(activity, R.id.tv_recently_total).startsWith("近期检测2次"));
    }
}
