/*
 * Drives a home screen that shows the latest detection result with pulse, velocity, a peer
 * comparison and advice, plus a 91-day chart, recent statistics, the user's name and avatar, a
 * pending questionnaire card and announcements. initData creates six presenters and registers each
 * through addPresenter. They report back through the view interfaces implemented here
 * (onLatestResult, onStatsLoaded, onTaskResult, onQuestionnairesLoaded and others), and these
 * callbacks store shared state such as userInfo, latestResult and questionnaires before redrawing.
 * loadData either reuses a cached account or starts an account query with goal 101, which chains
 * into the phone-binding prompt, agreement signing, result sync and home info loading. EventBus
 * messages, registered in initData and unregistered in onDestroy, trigger further refreshes by
 * state code.
 */
package com.study.vascular.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfo;
import com.huawei.hiresearch.bridge.model.bridge.QuestionnaireInfos;
import com.huawei.hiresearch.bridge.model.response.bridge.QuestionnaireInfosResp;
import com.study.announce.AnnounceView;
import com.study.announce.bridge.NoticeBeanResp;
import com.study.common.log.LogUtils;
import com.study.vascular.R;
import com.study.vascular.base.BaseFragment;
import com.study.vascular.config.AppConfig;
import com.study.vascular.core.connect.BltDevice;
import com.study.vascular.core.detect.DetectResultFormatter;
import com.study.vascular.data.repository.DetectRepository;
import com.study.vascular.data.repository.PwvRepository;
import com.study.vascular.data.repository.UserRepository;
import com.study.vascular.manager.UserSessionManager;
import com.study.vascular.mvp.callback.StatsView;
import com.study.vascular.mvp.callback.QuestionnaireView;
import com.study.vascular.mvp.callback.MainCallback;
import com.study.vascular.mvp.dialog.DialogUtils;
import com.study.vascular.mvp.guide.GuideOverlay;
import com.study.vascular.mvp.presenter.contract.AgreementHelper;
import com.study.vascular.mvp.presenter.contract.LoginTask;
import com.study.vascular.mvp.presenter.contract.DetectReporter;
import com.study.vascular.mvp.presenter.contract.UserPresenter;
import com.study.vascular.mvp.presenter.contract.DeviceView;
import com.study.vascular.mvp.presenter.contract.QuarterPresenter;
import com.study.vascular.mvp.presenter.contract.ResultView;
import com.study.vascular.mvp.presenter.contract.MeasureHelper;
import com.study.vascular.mvp.presenter.contract.HomeView;
import com.study.vascular.mvp.presenter.impl.DetectController;
import com.study.vascular.mvp.presenter.impl.UserController;
import com.study.vascular.mvp.presenter.impl.UploadController;
import com.study.vascular.mvp.presenter.impl.QuarterController;
import com.study.vascular.mvp.presenter.impl.MeasureController;
import com.study.vascular.mvp.presenter.impl.AgreementController;
import com.study.vascular.model.EventBusBean;
import com.study.vascular.model.InsType;
import com.study.vascular.model.RecycleViewItemData;
import com.study.vascular.model.StrategiedQuestionnaireInfo;
import com.study.vascular.persistence.bean.DetectResult;
import com.study.vascular.persistence.bean.DetectSpecial;
import com.study.vascular.persistence.bean.PWVData;
import com.study.vascular.persistence.bean.StatsDetect;
import com.study.vascular.persistence.bean.UserInfoBean;
import com.study.vascular.ui.activity.BindPhoneActivity;
import com.study.vascular.ui.activity.DetectResultActivity;
import com.study.vascular.ui.activity.InstructionActivity;
import com.study.vascular.ui.activity.QuestionnaireActivity;
import com.study.vascular.ui.activity.StatementDetailActivity;
import com.study.vascular.ui.activity.StatisticsActivity;
import com.study.vascular.ui.view.CompareView;
import com.study.vascular.ui.view.QuarterView;
import com.study.vascular.utils.AgreementUtils;
import com.study.vascular.utils.PrefUtils;
import com.study.vascular.utils.DateUtils;
import com.study.vascular.utils.NumberUtils;
import com.study.vascular.utils.ClickGuard;
import com.study.vascular.utils.NetworkUtils;
import com.study.vascular.utils.BitmapUtils;
import com.study.vascular.utils.ErrorHandler;
import com.study.vascular.utils.IntentUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * home page
 *
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView, ResultView, DeviceView, QuestionnaireView, StatsView {
    @BindView(R.id.cv_compare)
    CompareView cvCompare;
    @BindView(R.id.tv_recently_total)
    TextView tvRecentlyTotal;
    @BindView(R.id.cv_questionnaire)
    CardView cvQuestionnaire;
    @BindView(R.id.iv_question_close)
    ImageView ivQuestionClose;
    @BindView(R.id.iv_home_fill_in)
    ImageView ivHomeFillIn;
    @BindView(R.id.civ_avatar)
    CircleImageView mCivAvatar;
    @BindView(R.id.tv_user_name)
    TextView mUserName;
    @BindView(R.id.cv_device_measure_tip)
    CardView mCardDeviceMeasureTip;
    /**
     * Bound to the view id temp. refreshDetectView fills it with the peer comparison sentence, and
     * onError hides it.
     */
    @BindView(R.id.temp)
    TextView tvPeerCompare;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.cv_home_top)
    CardView mCvHomeTop;
    @BindView(R.id.detect_time)
    TextView detectTime;
    @BindView(R.id.tv_home_pulse)
    TextView tvHomePulse;
    @BindView(R.id.tv_home_rate)
    TextView tvHomeRate;
    @BindView(R.id.iv_compare)
    ImageView mIvCompare;
    @BindView(R.id.ll_compare)
    LinearLayout mLlCompare;
    @BindView(R.id.qv_home)
    QuarterView mQvHome;
    @BindView(R.id.sv_home)
    ScrollView mSvHome;
    /**
     * Child fragment located in initView. Event states 18 and 19 drive it.
     */
    private DeviceAppTipFragment deviceTipFragment;
    /**
     * Read from the isHasShow argument. When true, showAgreementDialog signs the agreement
     * directly without showing a dialog.
     */
    private boolean hasShown = false;
    private LoginTask loginTask;

    private MainCallback viewCallback;
    private QuarterPresenter quarterPresenter;
    private UserPresenter userPresenter;
    private DetectReporter detectReporter;
    private AgreementHelper agreementHelper;
    private MeasureHelper measureHelper;
    private UserInfoBean userInfo;
    /**
     * Most recent detection result, or null when there is none. onLatestResult and event 10 set
     * it, and onError clears it.
     */
    private DetectResult latestResult;
    /**
     * String forms of the values last shown, passed on to InstructionActivity when the pulse or
     * rate text is tapped.
     */
    private String rateValue;
    private String pulseValue;
    /**
     * Window set in initData: endTime is the end of today and startTime is three days earlier plus
     * one millisecond. syncTaskResult and the phone prompt timing both use it.
     */
    private long startTime;
    private long endTime;
    private String accountId;
    /**
     * While true, checkPhoneBinding returns early. Event state 16 clears it.
     */
    private boolean firstLogin = false;
    /**
     * One-shot flags for the two layout listeners in setupGuideOffsets. guideContainerTotalY
     * receives the sum of the two window offsets they record.
     */
    private boolean initScroll = true;
    private boolean initQuestionnaireView = true;
    private int guideContainerTotalY = 0;
    /**
     * Created in initView before any callback can use it. Each item carries a
     * StrategiedQuestionnaireInfo as its data, and the card shows only the first item.
     */
    private List<RecycleViewItemData> questionnaires;
    private UploadController uploadHelper;

    /**
     * A non-null user whose flag is not 1 gets the no-detect tip. Otherwise, including when
     * userInfo is null, both the measure tip and the detect tip are hidden.
     */
    private void showAccountStatus() {
        if (userInfo != null && userInfo.getFlag() != 1) {
            viewCallback.showNoDetectTip();
            return;
        }
        viewCallback.hideMeasureTip();
        viewCallback.hideDetectTip();
    }

    /**
     * A boolean preference keyed by the account id itself gates this, so the three syncs run only
     * while that flag is false.
     */
    private void syncTaskResult(int taskGoal, String accountId) {
        boolean hasUpload = PrefUtils.getBoolean(accountId, false);
        if (!hasUpload) {
            DetectRepository detectRepository = DetectRepository.getInstance();
            DetectResult detectResult = detectRepository.getLastResult(accountId);
            // The upload window normally ends at endTime. It is stretched to the last stored
            // result's time only when that result is later than endTime.
            long uploadTime = endTime;
            if (detectResult != null && detectResult.getTime() > endTime) {
                uploadTime = detectResult.getTime();
            }
            // All three syncs receive the same goal so that their callbacks can be told apart.
            detectReporter.syncDetectResults(taskGoal, startTime, uploadTime, accountId);
            detectReporter.syncDetectSpecial(taskGoal, accountId);
            detectReporter.syncPwvData(taskGoal, accountId);
        }
    }

    /**
     * Posted to the UI thread so the login-invalid handling runs on the main thread whatever
     * thread the presenter or login callback used.
     */
    private void handleLoginInvalidOnUiThread() {
        activity.runOnUiThread(() -> ErrorHandler.handleLoginInvalid(activity));
    }

    /**
     * Redraws the profile, then requests fresh statistics and quarter data. User info refresh and
     * event states 7 and 20 call it.
     */
    private void refreshAll() {
        refreshUserProfile();
        measureHelper.queryStats();
        loadQuarterData();
    }

    /**
     * Removes the first item whose non-empty id matches the given questionnaire. The break is
     * needed because continuing a for-each after remove would throw
     * ConcurrentModificationException. The card is then redrawn, so it hides once the list is
     * empty.
     */
    private void removeQuestionnaire(StrategiedQuestionnaireInfo strategiedQuestionnaireInfo) {
        for (RecycleViewItemData item : questionnaires) {
            String id = item.getId();
            if (!TextUtils.isEmpty(id) && id.equals(strategiedQuestionnaireInfo.getId())) {
                questionnaires.remove(item);
                break;
            }
        }
        refreshQuestionnaireCard();
    }

    /**
     * Does nothing when latestResult is null. Otherwise it fills the result type, date, pulse,
     * velocity, comparison and advice from that one record.
     */
    private void refreshDetectView() {
        LogUtils.i(TAG, "refreshView mResult ");
        LogUtils.d(TAG, "refreshView mResult " + latestResult);

        if (latestResult == null) {
            return;
        }
        pulseValue = String.valueOf(latestResult.getPulse());
        float velocity = latestResult.getVelocity();
        // The velocity is rounded for display only. The unrounded value is still passed to
        // getCompareText below.
        rateValue = String.valueOf(NumberUtils.round(velocity));
        int type = latestResult.getType();
        int resultColor = DetectResultFormatter.getInstance().getTypeColor(activity, type);
        tvResultType.setTextColor(resultColor);

        String typeStr = DetectResultFormatter.getInstance().getTypeText(activity, type);
        tvResultType.setText(typeStr);

        long resultTime = latestResult.getTime();
        String dateStr = DateUtils.format(resultTime, "yyyy/MM/dd HH:mm");
        tvResultDate.setText(dateStr);
        tvMore.setVisibility(View.VISIBLE);

        showPulseAndRate(pulseValue, rateValue);

        int age = latestResult.getAge();
        // An age of 0 skips placing the point on the comparison view, but the compare icon is
        // still shown.
        if (age != 0) {
            cvCompare.setPoint(latestResult);
        }
        mIvCompare.setVisibility(View.VISIBLE);
        // Also sets the average line on the quarter chart as a side effect. The result may be null
        // and is passed to getCompareText unchanged.
        PWVData average = getPwvAverage(age);

        tvPeerCompare.setVisibility(View.VISIBLE);
        String compareText = DetectResultFormatter.getInstance().getCompareText(activity, velocity, average);
        String compareStr = String.format(getString(R.string.home_temperature), compareText);
        tvPeerCompare.setText(compareStr);
        String suggestion = latestResult.getAdvise();
        String advice = DetectResultFormatter.getInstance().getAdvice(activity, suggestion, type);

        // Keeps only the text before the first "【". For example "Walk daily【note】" becomes "Walk
        // daily", and text without the bracket is kept whole.
        String[] adviceSp = advice.split("【");
        advice = adviceSp[0];
        tvTopAdvice.setText(advice);
    }

    /**
     * Looks up reference data for the given age. When data exists, the chart average is set to its
     * standard limit. When there is none it returns null and the chart is left unchanged.
     */
    private PWVData getPwvAverage(int age) {
        PwvRepository pwvRepository = PwvRepository.getInstance();
        PWVData data = pwvRepository.getByAge(age);
        LogUtils.i(TAG, "setAverage data " + data + " age " + age);

        if (data == null) {
            return null;
        }
        float standardLimit = data.getStandardLimit();
        mQvHome.setAverage(standardLimit);
        return data;
    }

    private void setDefaultAvatar() {
        mCivAvatar.setImageResource(R.drawable.icon_normal_avatar);
    }

    /**
     * Formats the count and the rounded average, maximum and minimum into the home_recently
     * string. detectSpecial is dereferenced directly, so it must be non-null.
     */
    private void showRecentStats(DetectSpecial detectSpecial) {
        int number = detectSpecial.getNumber();
        float avgValue = detectSpecial.getAvg();
        String avg = String.valueOf(NumberUtils.round(avgValue));
        float maxValue = detectSpecial.getMax();
        String max = String.valueOf(NumberUtils.round(maxValue));
        float minValue = detectSpecial.getMin();
        String min = String.valueOf(NumberUtils.round(minValue));

        String format = String.format(this.getString(R.string.home_recently), number, avg, max, min);

        tvRecentlyTotal.setText(format);
    }

    /**
     * Reloads userInfo from the session as a side effect, then decides whether to prompt for phone
     * binding. It returns early when there is no stored user, during a first login, when a phone
     * number already exists, or when the prompt was already shown by this instance.
     */
    private void checkPhoneBinding() {
        userInfo = UserSessionManager.getInstance().getUserInfo();
        UserInfoBean userInfoBean = UserRepository.getInstance().getUserInfo();

        if (userInfoBean == null) {
            return;
        }

        if (firstLogin) {
            return;
        }
        String phone = userInfoBean.getPhoneNumber();
        if (!TextUtils.isEmpty(phone)) {
            return;
        }
        if (isShowPhone) {
            return;
        }
        // Set before the dialog appears, so events 6, 7, 16 and goal 101 together raise at most
        // one prompt per fragment instance.
        isShowPhone = true;
        long oldTime = PrefUtils.getLong("has_show_phone", 0L);
        // A zero value means the prompt was never accepted, because openBindPhone is the only
        // writer of has_show_phone.
        if (oldTime == 0) {
            DialogUtils.showBindPhoneDialog(activity, view -> openBindPhone(view));
            LogUtils.i(TAG, "首次，必须弹框");
            return;
        }

        // Whole days between the stored time and the end of today. For example, 40.5 days gives 40
        // and prompts, while 29.9 days gives 29 and does not.
        long days = (endTime - oldTime) / (1000 * 60 * 60 * 24);

        if (days >= 30) {
            DialogUtils.showBindPhoneDialog(activity, view -> openBindPhone(view));
            LogUtils.i(TAG, "超过30天，需要弹框");
        }
    }

    /**
     * Per-instance guard for the phone prompt. The shown code never resets it.
     */
    private boolean isShowPhone = false;

    /**
     * The outcome arrives later in onAgreementSigned or onAgreementFailed. Without hasShown, the
     * dialog appears only when the session reports a changed agreement, and confirming it signs.
     */
    private void showAgreementDialog() {
        LogUtils.i(TAG, "showAgreement isHasShow " + hasShown);

        if (hasShown) {
            LogUtils.i(TAG, "showAgreement isHasShow");
            agreementHelper.signAgreement(userInfo);
            return;
        }
        boolean hasAgreementChange = UserSessionManager.getInstance().isAgreementChanged();

        if (!hasAgreementChange) {
            return;
        }
        List contentList = AgreementUtils.getAgreementList();
        LogUtils.i(TAG, "showAgreement");
        DialogUtils.showAgreementDialog(activity, contentList, view -> {
            agreementHelper.signAgreement(userInfo);
        });
    }

    /**
     * Blocks overlapping user info requests. It is cleared when a request starts and restored only
     * on error, so after a success a new avatar tap does not reopen the dialog.
     */
    private boolean canRequestUser = true;

    /**
     * On success the new data is stored both in the session and in userInfo, and then the whole
     * screen is refreshed.
     */
    private void refreshUserInfo() {
        if (!canRequestUser) {
            return;
        }
        canRequestUser = false;
        DialogUtils.showUserInfoDialog(activity, data -> {
            UserSessionManager.getInstance().setUserInfo(data);
            userInfo = data;
            refreshAll();
        }, error ->
        {
            canRequestUser = true;
        });
    }

    /**
     * Set in onDestroy so that hideQuestionnaire stops posting view updates.
     */
    private boolean destroyed;

    private void hideQuestionnaire() {
        if (destroyed) return;
        activity.runOnUiThread(() -> cvQuestionnaire.setVisibility(View.GONE));
    }

    /**
     * Applies only to a non-null user whose flag is not 1. With no result it shows the no-detect
     * tip. A result 30 or more whole days old shows the overdue tip, for example 45.7 days gives
     * 45. Anything newer leaves the tips unchanged.
     */
    private void updateLastTestTip() {
        if (userInfo != null && userInfo.getFlag() != 1) {
            if (latestResult == null) {
                viewCallback.showNoDetectTip();
            } else {
                long checkTime = latestResult.getTime();
                long checkDuration = System.currentTimeMillis() - checkTime;

                long day = checkDuration / (1000 * 60 * 60 * 24);
                if (day >= 30) {
                    viewCallback.showDetectOverdueTip((int) day);
                }
            }
        } else {
            viewCallback.hideDetectTip();
            viewCallback.hideMeasureTip();
        }
    }

    /**
     * The whole update is posted to the UI thread. A null user resets only the avatar, and a photo
     * that fails to decode from base64 falls back to the default avatar.
     */
    private void refreshUserProfile() {
        activity.runOnUiThread(() -> {
            if (userInfo == null) {
                setDefaultAvatar();
                LogUtils.e(TAG, "You've got a problem");
                return;
            }
            mUserName.setText(userInfo.getUsername());
            String photo = userInfo.getUserPhoto();

            if (!TextUtils.isEmpty(photo)) {
                Bitmap bitmap = BitmapUtils.base64ToBitmap(photo);
                if (bitmap != null) {
                    mCivAvatar.setImageBitmap(bitmap);
                } else {
                    mCivAvatar.setImageResource(R.drawable.icon_normal_avatar);
                }
            } else {
                setDefaultAvatar();
            }
        });
    }

    /**
     * Runs only while the home guide has not been shown. Each listener records its card's window Y
     * once, on the first non-zero value. For example, 300 for the top card plus 900 for the
     * questionnaire card gives 1200, which is the scroll target after the guide.
     */
    private void setupGuideOffsets() {
        boolean guideEnabled = PrefUtils.getBoolean("first_detect_back_tip", false);
        if (guideEnabled) {
            return;
        }

        // The listeners remain registered after the first pass. The init flags turn every later
        // layout pass into a no-op.
        mCvHomeTop.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    int[] locations = new int[2];
                    mCvHomeTop.getLocationInWindow(locations);
                    if (locations[1] != 0 && initScroll) {
                        initScroll = false;
                        guideContainerTotalY = locations[1];
                        LogUtils.i(TAG, "initView mCvHomeTop offset " + Arrays.toString(locations));
                    }
                });
        cvQuestionnaire.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> {
                    int[] locations = new int[2];
                    cvQuestionnaire.getLocationInWindow(locations);
                    if (locations[1] != 0 && initQuestionnaireView) {
                        initQuestionnaireView = false;
                        guideContainerTotalY = guideContainerTotalY + locations[1];
                        LogUtils.i(TAG, "initView cvQuestionnaire offset " + Arrays.toString(locations) + " " + guideContainerTotalY);
                    }
                });
    }

    /**
     * The card is visible only when the list is non-empty, and it takes its title from the first
     * entry. An empty list also clears the title.
     */
    private void refreshQuestionnaireCard() {
        int visibility = questionnaires.isEmpty() ? View.GONE : View.VISIBLE;
        cvQuestionnaire.setVisibility(visibility);
        String title = questionnaires.isEmpty() ? "" : ((StrategiedQuestionnaireInfo) questionnaires.get(0).getData()).getTitle();
        tvQuestionnaireName.setText(title);
    }

    /**
     * initData reads back these arguments under the same keys.
     */
    public static HomeFragment newInstance(boolean isHasShow, boolean isFirstLogin) {
        LogUtils.i("HomeFragment", "HomeFragment start 跳转 ");
        HomeFragment fragment = new HomeFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isHasShow", isHasShow);
        bundle.putBoolean("is_first_login", isFirstLogin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When the network is unavailable it shows the network dialog and skips the upload entirely.
     */
    private void startSyncTask() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable();
        if (!networkAvailable) {
            NetworkUtils.showNetworkDialog(activity);
            return;
        }
        uploadHelper.startUpload();
    }

    /**
     * Same network gate as startSyncTask, but it syncs device data. initView calls it.
     */
    private void startDeviceTask() {
        boolean networkAvailable = NetworkUtils.isNetworkAvailable();
        if (!networkAvailable) {
            NetworkUtils.showNetworkDialog(activity);
            return;
        }
        measureHelper.syncDeviceData();
    }

    /**
     * The local startTime hides the field of the same name. The query itself is posted to the UI
     * thread.
     */
    private void loadQuarterData() {
        long currentTime = System.currentTimeMillis();
        long dayEndTime = DateUtils.getDayEndTime(currentTime);
        // 91 days back from the end of today
        long startTime = dayEndTime - (long) 91 * 24 * 60 * 60 * 1000;
        LogUtils.i(TAG, "initQuarterData endTime " + dayEndTime + " start " + startTime);
        activity.runOnUiThread(() -> quarterPresenter.queryQuarterData(startTime, dayEndTime));
    }

    /**
     * Enlarges the value part of each formatted string to SIZE_22, from index 2 for pulse and
     * index 7 for rate up to three characters before the end. For example, a 12-character pulse
     * string gets the span over indices 2 to 9. These positions depend on the format resource
     * text.
     */
    private void showPulseAndRate(String pulse, String velocity) {
        String pulseVal = String.format(getString(R.string.home_pulse_format), pulse);
        int position = 2;
        int size = (int) getResources().getDimension(R.dimen.SIZE_22);
        CharSequence pulseStyle = NumberUtils.getSizeSpan(pulseVal, position, pulseVal.length() - 3, size);
        tvHomePulse.setText(pulseStyle);

        position = 7;
        String rateVal = String.format(getString(R.string.home_evaluate_format), velocity);
        CharSequence rateStyle = NumberUtils.getSizeSpan(rateVal, position, rateVal.length() - 3, size);
        tvHomeRate.setText(rateStyle);

        // A marquee only scrolls while its view is selected, so setSelected(true) is required here
        // along with single-line mode.
        tvTopAdvice.setSingleLine();
        tvTopAdvice.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTopAdvice.setSelected(true);
        tvTopAdvice.setFocusable(true);
        tvTopAdvice.setFocusableInTouchMode(true);
    }

    /**
     * Stores the end of today as the last prompt time, so the 30-day spacing in checkPhoneBinding
     * is counted from this day.
     */
    private void openBindPhone(View view) {
        PrefUtils.putLong("has_show_phone", endTime);
        IntentUtils.startActivity(activity, BindPhoneActivity.class);
    }

    /**
     * Hides the card, then lets ErrorHandler react to the error code.
     */
    @Override
    public void queryQuestionnairesFailed(QuestionnaireInfosResp errorResp) {
        LogUtils.e(TAG, "获取调查问卷失败:" + errorResp.getMessage() + ",code:" + errorResp.getCode() + ",statusCode:" + errorResp.getStatusCode());
        hideQuestionnaire();
        ErrorHandler.handleErrorCode(activity, errorResp.getCode());
    }

    /**
     * A null result clears the chart and leaves the summary text unchanged. Otherwise the list
     * feeds the chart and the special block feeds the summary.
     */
    @Override
    public void onStatsLoaded(StatsDetect data) {
        if (data == null) {
            mQvHome.setResultList(null);
            return;
        }
        mQvHome.setResultList(data.getList());

        DetectSpecial detectSpecial = data.getSpecial();
        showRecentStats(detectSpecial);
    }

    /**
     * A data change report is handled the same way as an invalid login.
     */
    @Override
    public void onDataChanged() {
        handleLoginInvalidOnUiThread();
    }

    @Override
    public void onAgreementSigned() {
        UserSessionManager.getInstance().updateAgreementSigned();
        LogUtils.i(TAG, "协议签署成功");
    }

    /**
     * Public and null-checked so the host can call it before the views are bound.
     */
    public void setDeviceTipVisibility(int visibility) {
        if (mCardDeviceMeasureTip != null) {
            mCardDeviceMeasureTip.setVisibility(visibility);
        }
    }

    @Override
    public void onAgreementFailed() {
        hideDialog();
        LogUtils.i(TAG, "协议签署失败");
    }

    /**
     * Wraps each questionnaire and adds it unless contains reports an equal item, which relies on
     * the equals method of RecycleViewItemData. The list is never cleared here, so earlier items
     * stay until a submission removes them. Gson is used only for the log line.
     */
    @Override
    public void onQuestionnairesLoaded(QuestionnaireInfos infos) {
        Gson gson = new Gson();
        LogUtils.i(TAG, "getQuestionnaires success: " + gson.toJson(infos));
        if (infos == null || infos.getQuestionnaires() == null) {
            LogUtils.i(TAG, "获取调查问卷 success 但是没数据: ");
        } else {
            List<QuestionnaireInfo> infoList = infos.getQuestionnaires();
            for (QuestionnaireInfo questionnaireInfo : infoList) {
                StrategiedQuestionnaireInfo strategiedQuestionnaireInfo = new StrategiedQuestionnaireInfo(questionnaireInfo);
                RecycleViewItemData item = new RecycleViewItemData(strategiedQuestionnaireInfo.getId(), strategiedQuestionnaireInfo, 1);
                if (!questionnaires.contains(item))
                    questionnaires.add(item);
            }
        }

        activity.runOnUiThread(() -> refreshQuestionnaireCard());
    }

    /**
     * Goals 103 and 104 still reload statistics or quarter data after an error. Any other goal
     * just closes the dialog and logs.
     */
    @Override
    public void onAccountError(int goal, String errMsg, String accountId) {
        if (goal == 103) {
            measureHelper.queryStats();
        } else if (goal == 104) {
            loadQuarterData();
        } else {
            hideDialog();
            LogUtils.e(TAG, " accountId：" + accountId + ", errMsg " + errMsg);
        }
    }

    /**
     * The task is kept in a field so that onDestroy can release it. On success it releases itself
     * and loads home info for the accountId field. Failure runs the superclass handling first,
     * then the login-invalid handling.
     */
    @Override
    public void startParseLogin() {
        loginTask = new LoginTask(this) {
            @Override
            public void onLoginFailed() {
                super.onLoginFailed();
                handleLoginInvalidOnUiThread();
            }

            @Override
            public void onLoginSuccess() {
                loginTask.release();
                LogUtils.i(TAG, "ParseUser 登录成功 mUploadState ");
                userPresenter.loadHomeInfo(accountId);
            }
        };
        loginTask.login();
    }

    /**
     * Status 1 shows the container and appends a new AnnounceView, so repeated calls stack views.
     * Any other status hides the container. Nothing happens before initView has found the
     * container.
     */
    @Override
    public void showNotice(NoticeBeanResp noticeBeanResp) {
        if (announceContainer != null) {
            if (noticeBeanResp.getStatus() == 1) {
                announceContainer.setVisibility(View.VISIBLE);
                AnnounceView announceView = new AnnounceView(getContext(), noticeBeanResp);
                announceContainer.addView(announceView);
            } else {
                announceContainer.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Both subscriber methods receive every EventBusBean on the main thread. State 20 is handled
     * here, while onQueryData only logs it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMessage(EventBusBean messageBean) {
        if (messageBean.getState() == 20) {
            refreshAll();
        }
    }

    /**
     * The questionnaire list must exist before any questionnaire callback arrives. Placeholder
     * pulse and rate text are shown until a result loads.
     */
    @Override
    public void initView(View rootView) {
        questionnaires = new ArrayList<>();
        setStatusBarColor(getResources().getColor(R.color.color_007AFF));
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.init_userName);

        initTitleBar();
        showPulseAndRate(getString(R.string.time_init), getString(R.string.time_init));

        startDeviceTask();

        AppConfig.getInstance().init();

        setupGuideOffsets();
        deviceTipFragment = (DeviceAppTipFragment) getChildFragmentManager().findFragmentById(R.id.fg_device_measure_tip);
        announceContainer = rootView.findViewById(R.id.announce_container);
    }

    /**
     * Goal 101 answers the account query from loadData. It checks phone binding, redraws the
     * profile and agreement on the UI thread, syncs results, then loads home info using the
     * accountId field rather than the parameter. Goal 102 only syncs, 103 reloads statistics and
     * 104 reloads quarter data.
     */
    @Override
    public void onTaskResult(int taskGoal, String accountId) {
        switch (taskGoal) {
            case 101:
                checkPhoneBinding();
                activity.runOnUiThread(() -> {
                    refreshUserProfile();
                });

                activity.runOnUiThread(() -> {
                    showAgreementDialog();
                });

                syncTaskResult(taskGoal, accountId);
                userPresenter.loadHomeInfo(this.accountId);
                break;
            case 102:
                syncTaskResult(taskGoal, accountId);
                break;
            case 103:
                measureHelper.queryStats();
                break;
            case 104:
                loadQuarterData();
                break;
            default:
                LogUtils.d(TAG, " goal：" + taskGoal + ", accountId " + accountId);
                break;
        }
    }

    /**
     * Every listed view is routed to onClick, where its id selects the action.
     */
    @Override
    public void initListener(View rootView) {
        rootView.findViewById(R.id.qv_home).setOnClickListener(this);
        rootView.findViewById(R.id.bg_quarter).setOnClickListener(this);
        rootView.findViewById(R.id.history).setOnClickListener(this);
        rootView.findViewById(R.id.tv_home_pulse).setOnClickListener(this);
        rootView.findViewById(R.id.tv_home_rate).setOnClickListener(this);
        rootView.findViewById(R.id.avatar_outside).setOnClickListener(this);
        rootView.findViewById(R.id.detect_time).setOnClickListener(this);
        rootView.findViewById(R.id.ll_result).setOnClickListener(this);
        rootView.findViewById(R.id.tv_statement_detail).setOnClickListener(this);
        rootView.findViewById(R.id.bg_result).setOnClickListener(this);
        rootView.findViewById(R.id.iv_home_fill_in).setOnClickListener(this);
        rootView.findViewById(R.id.iv_question_close).setOnClickListener(this);
    }

    /**
     * Request 1001 matches the questionnaire launch in onClick. Result 61001 carries the submitted
     * questionnaire under questionnaire_result, which is then removed from the card list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1001 == requestCode)
            if (61001 == resultCode) {
                StrategiedQuestionnaireInfo info = data.getParcelableExtra("questionnaire_result");
                removeQuestionnaire(info);
                LogUtils.i(TAG, "post QUESTIONNAIRE_SUBMIT_SUCCESS");
            }
    }

    /**
     * Fast repeated taps are dropped first. The InsType type 0 to 3 selects the instruction page,
     * and the pulse and rate pages also receive the current value strings.
     */
    @Override
    public void onClick(View v) {
        if (ClickGuard.getInstance().isFastClick(v)) {
            return;
        }

        InsType insType = new InsType();
        switch (v.getId()) {
            case R.id.bg_quarter:
            case R.id.qv_home:
                StatisticsActivity.start(activity, userInfo);
                break;
            case R.id.detect_time:
                insType.setType(0);
                InstructionActivity.start(activity, insType);
                break;
            // Opens the first queued questionnaire with request code 1001, so onActivityResult can
            // remove it after submission.
            case R.id.iv_home_fill_in:
                StrategiedQuestionnaireInfo questionnaireInfo = (StrategiedQuestionnaireInfo) questionnaires.get(0).getData();
                if (questionnaireInfo != null) {
                    Intent intent = new Intent(activity, QuestionnaireActivity.class);
                    intent.putExtra("questionnaire", questionnaireInfo);
                    startActivityForResult(intent, 1001);
                }

                break;
            case R.id.iv_question_close:
                cvQuestionnaire.setVisibility(View.GONE);
                break;
            case R.id.bg_result:
            case R.id.ll_result:
                if (latestResult != null) {
                    DetectResultActivity.start(activity, latestResult);
                }
                break;
            // With no network the tap is ignored and no dialog is shown.
            case R.id.avatar_outside:
                boolean isNetUnavailable = NetworkUtils.isNetworkUnavailable(activity);
                if (isNetUnavailable) {
                    LogUtils.i(TAG, "onClick iv_home_avatar iv_mine_photo has not network ");
                    return;
                }
                refreshUserInfo();
                break;
            case R.id.tv_home_pulse:
                insType.setType(1);
                insType.setData(this.pulseValue);
                InstructionActivity.start(activity, insType);
                break;
            case R.id.tv_home_rate:
                insType.setType(2);
                insType.setData(this.rateValue);
                InstructionActivity.start(activity, insType);
                break;
            case R.id.tv_statement_detail:
                StatementDetailActivity.start(activity);
                break;
            case R.id.history:
                insType.setType(3);
                InstructionActivity.start(activity, insType);
                break;
            default:
                break;
        }
    }

    /**
     * Marks the fragment destroyed, releases any pending login task and stops EventBus delivery to
     * this object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (loginTask != null) {
            loginTask.release();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Puts the screen back into its no-result state, using the same placeholder pulse and rate
     * text as initView, and clears the stored result.
     */
    @Override
    public void onError(Throwable throwable) {
        latestResult = null;
        showAccountStatus();
        LogUtils.e(TAG, "onError 查询最后一次测量数据 失败 throwable " + throwable.getMessage());
        showPulseAndRate(getString(R.string.time_init), getString(R.string.time_init));
        tvTopAdvice.setText(R.string.detect_advice);
        mIvCompare.setVisibility(View.GONE);
        tvPeerCompare.setVisibility(View.GONE);
        cvCompare.setPoint(null);
        tvResultType.setTextColor(getResources().getColor(R.color.normal_color));
        tvResultType.setText(R.string.no_detect);
        tvResultDate.setText("");
        tvMore.setVisibility(View.GONE);
        hideDialog();
    }

    /**
     * Dispatches on event state: 6 and 7 refresh the user, 16 ends first-login mode, 18 and 19
     * drive the device tip, and 10 delivers a new result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryData(EventBusBean eventBusBean) {
        LogUtils.d(TAG, "onQueryData bean " + eventBusBean);
        LogUtils.i(TAG, "onQueryData bean " + eventBusBean.getState());
        switch (eventBusBean.getState()) {
            case 6:
                checkPhoneBinding();
                refreshUserProfile();
                break;
            case 19:
                deviceTipFragment.setTipVisibility(View.GONE);
                break;
            case 16:
                firstLogin = false;
                checkPhoneBinding();
                break;
            case 18:
                BltDevice device = (BltDevice) eventBusBean.getObject();
                deviceTipFragment.setDevice(device);
                deviceTipFragment.loadData();
                break;
            case 7:
                checkPhoneBinding();
                refreshAll();
                break;
            case 10:
                latestResult = (DetectResult) eventBusBean.getObject();
                refreshDetectView();
                loadQuarterData();

                LogUtils.i(TAG, "onQueryData UPDATE_HOME_DATA ");
                String key = "first_detect_back_tip";
                boolean guideEnabled = PrefUtils.getBoolean(key, false);

                LogUtils.i(TAG, "showHomeGuide hasGuide " + guideEnabled);

                // The flag is written before the guide appears, so the guide never shows again,
                // even if this event repeats.
                if (guideEnabled) {
                    return;
                }
                // first result: show the home guide once
                PrefUtils.putBoolean(key, true);
                // Scrolls to the top so the highlighted top card and compare row are on screen.
                // Dismissing the guide then scrolls to the offset measured in setupGuideOffsets.
                mSvHome.scrollTo(0, 0);
                GuideOverlay guideOverlay = new GuideOverlay(activity);
                guideOverlay.show(view ->
                        mSvHome.scrollTo(0, guideContainerTotalY), mCvHomeTop, mLlCompare);
                break;
            default:
                LogUtils.i(TAG, "onQueryData bean.getState() " + eventBusBean.getState());
                break;
        }
    }

    @BindView(R.id.tv_result_type)
    TextView tvResultType;
    @BindView(R.id.tv_result_date)
    TextView tvResultDate;
    @BindView(R.id.tv_questionnaire_name)
    TextView tvQuestionnaireName;
    /**
     * Unlike the bound views, this container is looked up manually in initView.
     */
    private LinearLayout announceContainer;
    @BindView(R.id.tv_top_advice)
    TextView tvTopAdvice;

    /**
     * data may be null. In that case the tip logic shows the no-detect state and refreshDetectView
     * returns without changing the views.
     */
    @Override
    public void onLatestResult(DetectResult data) {
        LogUtils.i(TAG, "onResult 查询最后一次测量数据 成功 ");
        LogUtils.d(TAG, "onResult 查询最后一次测量数据 成功 data " + data);
        latestResult = data;
        updateLastTestTip();
        refreshDetectView();
        hideDialog();
    }

    /**
     * Clears the chart and replaces the summary with the no_available text.
     */
    @Override
    public void onDataLoadFailed() {
        LogUtils.e(TAG, "onGetDataError result is null");
        mQvHome.setResultList(null);
        tvRecentlyTotal.setText(this.getString(R.string.no_available));
    }

    /**
     * When QUERY_ACCOUNT is set, the cached user is loaded and the screen is redrawn directly.
     * Otherwise an account query with goal 101 continues in onTaskResult. The upload sync starts
     * in both cases.
     */
    @Override
    public void loadData() {
        boolean hasQueried = PrefUtils.getBoolean("QUERY_ACCOUNT", false);
        if (hasQueried) {
            UserSessionManager.getInstance().loadUserInfo();
            checkPhoneBinding();
            refreshUserProfile();
            measureHelper.queryStats();
            loadQuarterData();
        } else {
            accountId = UserSessionManager.getInstance().getAccountId();
            userPresenter.queryAccount(accountId, 101);
        }
        startSyncTask();
        LogUtils.i(TAG, "loadData hasQuery " + hasQueried);
        LogUtils.i(TAG, "loadData mBean " + userInfo);
    }

    /**
     * The isRegistered check avoids a second EventBus registration, which EventBus rejects with an
     * exception. viewCallback is set only when the host activity implements MainCallback.
     */
    @Override
    public void initData(Bundle arguments) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LogUtils.i(TAG, " initData arguments " + arguments);
        if (arguments != null) {
            hasShown = arguments.getBoolean("isHasShow");
            firstLogin = arguments.getBoolean("is_first_login");
            LogUtils.i(TAG, " initData isHasShow " + hasShown);
        }

        if (activity instanceof MainCallback) {
            viewCallback = (MainCallback) activity;
        }

        measureHelper = new MeasureController();
        addPresenter(measureHelper);
        quarterPresenter = new QuarterController();
        addPresenter(quarterPresenter);
        userPresenter = new UserController();
        addPresenter(userPresenter);
        detectReporter = new DetectController();
        addPresenter(detectReporter);
        agreementHelper = new AgreementController();
        addPresenter(agreementHelper);
        uploadHelper = new UploadController();
        addPresenter(uploadHelper);


        // 1000*60*60*24 = 86,400,000 fits in an int before it is widened to long.
        long oneDay = 1000 * 60 * 60 * 24;

        long currentTime = System.currentTimeMillis();
        endTime = DateUtils.getDayEndTime(currentTime);
        // If getDayEndTime returns the last millisecond of the day, this gives 00:00:00.000 two
        // days earlier, so the window covers three calendar days including today.
        startTime = endTime - 3 * oneDay + 1;
    }

    /**
     * Only hides the card. The error is not passed to ErrorHandler, unlike
     * queryQuestionnairesFailed.
     */
    @Override
    public void onQuestionnaireException(String errorMessage) {
        LogUtils.e(TAG, "获取调查问卷异常:" + errorMessage);
        hideQuestionnaire();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
