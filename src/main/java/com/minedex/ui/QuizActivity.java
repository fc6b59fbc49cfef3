/*
 * Runs a live quiz screen. A repeating ticker, started in onResume and stopped in onPause, polls
 * the server for comments, the current question and audience/life info at intervals the server can
 * change, and scrolls the comment list. Each question response is turned into quizState (0 idle,
 * STATE_QUESTION or STATE_ANSWERS_REVEAL), and checkQuestionState then shows the question with a
 * countdown or the vote result, each only once per sequence number. A tapped option is stored in
 * userAnswers and shared preferences and sent; while the countdown runs, the ticker may resend it
 * until a reply arrives. Queued system messages are typed out only while idle, and a response
 * carrying a win count switches to the winners list and stops question polling.
 */
package com.minedex.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanlevio.common.util.ToastUtil;
import com.lanlevio.common.widget.DefaultItemAnimator;
import com.lanlevio.common.widget.RelatedLinearLayoutManager;
import com.valvato.DefaultSubscriber;
import com.valvato.RetrofitManager;
import com.valvato.utils.NetWorkChoice;
import com.valvato.utils.SharedPrefUtil;
import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.minedex.AppState;
import com.minedex.R;
import com.minedex.sound.MusicPlayer;
import com.minedex.sound.SoundEffectPlayer;
import com.minedex.sound.SoundType;
import com.minedex.bean.BaseBean;
import com.minedex.bean.LiveCommentBean;
import com.minedex.bean.MessageInfo;
import com.minedex.bean.OptionDistribution;
import com.minedex.bean.OtherInfoBean;
import com.minedex.bean.QuizBean;
import com.minedex.bean.RankListBean;
import com.minedex.http.MillionaireService;
import com.minedex.ui.adapter.LiveCommentAdapter;
import com.minedex.ui.adapter.WinnerAdapter;
import com.minedex.ui.dialog.LeaveDialog;
import com.minedex.ui.dialog.QuizDialog;
import com.minedex.ui.dialog.RebornDialog;
import com.minedex.ui.share.InviteSharePopup;
import com.minedex.widget.AnimTextView;
import com.minedex.widget.CommentDialog;
import com.minedex.widget.RatioButton;
import com.minedex.widget.typer.FontTypeWriterTextView;
import com.minedex.widget.typertextview.TyperTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Acts as the click listener for the three answer options and the comment button; the back arrow
 * gets its own anonymous listener in initViews.
 */
public class QuizActivity extends BaseFullscreenActivity implements View.OnClickListener {

    private Unbinder unbinder;
    @BindView(R.id.iv_circle)
    ImageView ivCircle;

    private Context context;
    @BindView(R.id.answer0)
    RatioButton answer0;
    @BindView(R.id.answer1)
    RatioButton answer1;
    @BindView(R.id.answer2)
    RatioButton answer2;
    @BindView(R.id.answer_list)
    RecyclerView mRvWinners;
    @BindView(R.id.dan_list)
    RecyclerView listDan;
    private LiveCommentAdapter commentAdapter;
    private RelatedLinearLayoutManager commentLayoutManager;
    /**
     * Backing list handed to commentAdapter in initViews; polls append to it and sendComment
     * inserts into it, and each change is followed by an adapter notify call.
     */
    private LinkedList<LiveCommentBean.DataBean.ItemsBean> comments = new LinkedList<>();

    @BindView(R.id.layout_quiz)
    FrameLayout mLayoutQuiz;
    @BindView(R.id.btn_send_show)
    ImageView btnSendShow;
    /**
     * Updated only while scrolling down (dy > 0); sendComment uses it to place the user's own
     * comment just below the visible rows.
     */
    private int lastVisiblePosition = 0;

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_audience)
    TextView mTvAudience;
    @BindView(R.id.iv_lives)
    ImageView mIvLives;
    @BindView(R.id.tv_lives)
    TextView mTvLives;
    @BindView(R.id.tv_question)
    FontTypeWriterTextView mTvQuestion;
    @BindView(R.id.tv_message)
    TyperTextView mTvMessage;
    @BindView(R.id.tv_number)
    AnimTextView tvNumber;
    @BindView(R.id.progress_circle)
    MagicProgressCircle progressCircle;
    @BindView(R.id.rv_rankings)
    RelativeLayout mRvRankings;
    @BindView(R.id.tv_ribbon)
    TextView mTvRibbon;

    /**
     * System messages waiting to be typed into mTvMessage, oldest first: applyQuiz fills it,
     * pollMessage drains one per qualifying tick, and it is cleared when a question or result
     * takes the screen.
     */
    private LinkedList<MessageInfo> pendingMessages = new LinkedList<>();
    /**
     * Guards startTicker against a second subscription; cleared by stopTicker, which also sets
     * tickPaused.
     */
    private boolean ticking;
    /**
     * Set by stopTicker and cleared by startTicker; the ticker's predicate reports it for every
     * tick value.
     */
    private boolean tickPaused;
    private Subscription tickSubscription;
    // question state
    private int quizState = 0;
    /**
     * Latest successful question response; the answer, countdown and result methods read it
     * without a null check, so they need at least one QuizSubscriber result first.
     */
    private QuizBean.Data quiz;
    /**
     * True while mLayoutQuiz shows a question or a result; question polling is skipped while it is
     * set.
     */
    private boolean questionVisible;
    /**
     * answer
     */
    private RatioButton[] answerViews;
    /**
     * Maps question id to the chosen 0-based option index; sendAnswer looks up the current
     * question here.
     */
    private Map<Integer, Integer> userAnswers = new ArrayMap<>();
    /**
     * Fixed ticker period; the three intervals below are overwritten by server refresh frequencies
     * and turned into tick counts by integer division by this value.
     */
    private int tickIntervalMs = 500;
    private int quizIntervalMs = 2000;
    private int infoIntervalMs = 5000;
    private int commentIntervalMs = 5000;
    /**
     * Highest question seq already shown; checkQuestionState reacts only to a larger seq, so
     * polling the same question again changes nothing.
     */
    private int lastShownSeq;
    /**
     * Highest seq whose result has been revealed, kept apart from lastShownSeq so the same seq can
     * be shown once as a question and once as a result.
     */
    private int lastRoundSeq;
    /**
     * Highest system message id queued so far; only ids above it are queued.
     */
    private int lastMessageId;
    /**
     * Set after a tap once the first send is made; while set, a forced send resends the answer.
     */
    private boolean answerPending;
    /**
     * Latched by a question response and consumed when the next result hides.
     */
    private boolean bornAgain;
    private int lifePoints;
    /**
     * Set once winners are shown; stops question and winner loads and lets back finish at once.
     */
    private boolean won;
    /**
     * Latest countdown; while it is started, the ticker may resend a pending answer.
     */
    private AnimatorSet countdownAnimator;
    /**
     * Vote count on the correct option of the latest revealed question; previousCorrectVotes keeps
     * the value from before that reveal, and both feed the end-of-round dialog messages.
     */
    private int correctVotes;
    private int previousCorrectVotes;

    /**
     * Holds what the last playSound call returned; each sound cue passes it to stopSound before
     * storing the next return value.
     */
    private int soundId;
    /**
     * Keeps network toasts to one until a question response arrives again.
     */
    private boolean networkErrorShown = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Binding must come before initViews, which uses the bound views.
        unbinder = ButterKnife.bind(this);
        context = this;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
        // Loads the first comments at once instead of waiting for the ticker's first comment
        // interval.
        loadComments();
    }

    private void initViews() {
        // Starts in the idle state, so queued messages may be typed until a question arrives.
        quizState = 0;
        // Fades children of the root layout in and out as they are added, removed or change
        // visibility.
        LayoutTransition transition = new LayoutTransition();
        transition.setAnimator(LayoutTransition.APPEARING,
                ObjectAnimator.ofFloat(null, "alpha", 0f, 1f));
        transition.setAnimator(LayoutTransition.DISAPPEARING,
                ObjectAnimator.ofFloat(null, "alpha", 1f, 0f));
        mLayoutRoot.setLayoutTransition(transition);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: index i here matches option i, the index passed by onClick and entry i of
        // the vote distribution.
        answerViews = new RatioButton[]{answer0, answer1, answer2};
        answer0.setOnClickListener(this);
        answer1.setOnClickListener(this);
        answer2.setOnClickListener(this);
        btnSendShow.setOnClickListener(this);
        commentLayoutManager = new RelatedLinearLayoutManager(context);
        listDan.setLayoutManager(commentLayoutManager);
        listDan.setItemAnimator(new DefaultItemAnimator());
        commentAdapter = new LiveCommentAdapter(context, comments);
        listDan.setAdapter(commentAdapter);

        listDan.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls move the insert point for the user's own comments;
                // scrolling back up leaves it where it was.
                if (dy > 0) {
                    lastVisiblePosition = commentLayoutManager.findLastVisibleItemPosition();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Fetches comments for the current show id; called from onCreate and from the ticker.
     */
    private void loadComments() {
        Observable<LiveCommentBean> observable =
                MillionaireService.getService(context).getCommentList(AppState.selectedIndex);
        RetrofitManager.getInstance().load(
                observable, new CommentListSubscriber(), 804,
                lifecycleSubject);
    }

    private class CommentListSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {

        }

        @Override
        public void onNext(Object o) {
            LiveCommentBean bean = (LiveCommentBean) o;
            appendComments(bean);
        }

        public void appendComments(LiveCommentBean bean) {
            if (bean != null && bean.isSucc() && bean.getData() != null) {
                // A frequency below tickIntervalMs turns comment reloads off, because onTick
                // checks that bound and this reply is the only place the value is updated.
                commentIntervalMs = bean.getData().getRefreshFreq();
                int originalSize = comments.size();
                comments.addAll(bean.getData().getItems());
                int stepCount = bean.getData().getItems().size();
                // Notifies the range starting at the old size, whose length is the number of new
                // items.
                commentAdapter.notifyItemRangeInserted(originalSize, stepCount);
            }
        }
    }

    private void sendComment(String message) {
        String userName = SharedPrefUtil.getString(context, "Mi_nickname", "");
        LiveCommentBean.DataBean.ItemsBean self = new LiveCommentBean.DataBean.ItemsBean();
        self.setUname(userName);
        self.setMessage(message);
        // Insert the own comment a few rows below the last visible one
        if (comments.size() - lastVisiblePosition > 5) {
            // With 20 comments and lastVisiblePosition 10, the gap is 10, so the comment goes in
            // at index 15; with 14 comments the gap is 4 and it is appended.
            comments.add(lastVisiblePosition + 5, self);
        } else {
            comments.add(self);
        }
        // A full refresh, since the insert position varies.
        commentAdapter.notifyDataSetChanged();

        // Posted after the local insert, so the comment shows without waiting for the server;
        // CommentPostSubscriber ignores both errors and the empty reply.
        postComment(userName, message, AppState.selectedIndex);
    }

    private void postComment(String name, String message, int showId) {
        Observable<Void> voidObservable =
                MillionaireService.getService(context).postComment(name, message, showId);
        RetrofitManager.getInstance()
                .load(voidObservable, new CommentPostSubscriber(), 804,
                        lifecycleSubject);
    }

    private class CommentPostSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {

        }

        @Override
        public void onNext(Object o) {
            Void bean = (Void) o;
            onPosted(bean);
        }

        public void onPosted(Void bean) {
        }
    }

    /**
     * Acts only on a live subscription, so a second call leaves the flags as they are.
     */
    private void stopTicker() {
        if (tickSubscription != null && !tickSubscription.isUnsubscribed()) {
            tickSubscription.unsubscribe();
            tickPaused = true;
            ticking = false;
        }
    }

    /**
     * Does nothing while ticking; onResume calls it, so coming back to the screen subscribes again
     * after stopTicker ended the old subscription.
     */
    private void startTicker() {
        if (!ticking) {
            ticking = true;
            tickPaused = false;
            tickSubscription = Observable.interval(tickIntervalMs, TimeUnit.MILLISECONDS)
                    .takeUntil(new Func1<Long, Boolean>() {
                        @Override
                        public Boolean call(Long aLong) {
                            // Reports tickPaused for every tick value; startTicker clears it
                            // before subscribing.
                            return tickPaused;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any error in the ticker closes the screen.
                            finish();
                        }

                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }

                        // Each tick value goes through independent checks; a periodic task runs
                        // when the value is a multiple of its interval counted in ticks.
                        public void onTick(Long aLong) {
                            // Moves the comment list by 200 px per tick, so it keeps scrolling
                            // while any comments exist.
                            if (comments.size() > 0) {
                                listDan.smoothScrollBy(0, 200);
                            }

                            // The >= check keeps the divisor at least 1: the default 5000 ms over
                            // 500 ms gives 10, so values 0, 10, 20 reload comments.
                            if (commentIntervalMs >= tickIntervalMs
                                    && aLong % (commentIntervalMs / tickIntervalMs) == 0) {
                                loadComments();
                            }
                            // Messages appear only while idle and not typing, and only on every
                            // third tick value, so with 500 ms ticks a new one can start at most
                            // every 1.5 s.
                            if (quizState == 0 && pendingMessages != null
                                    && pendingMessages.size() > 0
                                    && !mTvMessage.isTyping()
                                    && aLong % 3L == 0) {
                                // No question in display
                                if (mLayoutQuiz.getVisibility() == View.VISIBLE) {
                                    mLayoutQuiz.setVisibility(View.GONE);
                                    questionVisible = false;
                                }
                                // Dequeue pending message
                                String nextMessage = pollMessage();
                                // The size check above ensures a non-empty queue, so pollMessage
                                // removes the head instead of returning its empty-queue null.
                                mTvMessage.typeText(nextMessage);
                            }
                            // Question polling pauses while a question or result is on screen and
                            // after a win; at the default 2000 ms it runs on every fourth tick
                            // value.
                            if (!questionVisible && quizIntervalMs >= tickIntervalMs
                                    && aLong % (quizIntervalMs / tickIntervalMs) == 0
                                    && !won) {
                                Observable<QuizBean> quizObservable =
                                        MillionaireService.getService(context).getQuestion(
                                                AppState.selectedIndex);
                                RetrofitManager.getInstance()
                                        .load(quizObservable, new QuizSubscriber(),
                                                804, lifecycleSubject);
                            }
                            // Audience and life info; at the default 5000 ms it runs on every
                            // tenth tick value.
                            if (infoIntervalMs >= tickIntervalMs
                                    && aLong % (infoIntervalMs / tickIntervalMs) == 0) {
                                Observable<OtherInfoBean> otherInfoBeanObservable =
                                        MillionaireService.getService(context).getOtherInfo(
                                                AppState.selectedIndex);
                                RetrofitManager.getInstance().load(otherInfoBeanObservable,
                                        new OtherInfoSubscriber(), 804,
                                        lifecycleSubject);
                            }
                            // Every fourth tick value (2 s at 500 ms) while the countdown runs, a
                            // forced send resends a pending answer; sendAnswer returns at once
                            // when nothing is pending.
                            if (aLong % 4 == 0
                                    && countdownAnimator != null
                                    && countdownAnimator.isStarted()) {
                                sendAnswer(true);
                            }
                        }
                    });
        }
    }

    private void showCommentDialog() {
        final CommentDialog dialog = new CommentDialog();
        dialog.setCommentClickListener(new CommentDialog.OnCommentClickListener() {
            @Override
            public void onClick(String comment) {
                // Sends first, then dismisses, so the comment is already in the list when the
                // dialog closes.
                sendComment(comment);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "comment");
    }

    @Override public void onClick(View view) {
        if (view.getId() == R.id.btn_send_show) {
            showCommentDialog();
        } else if (view.getId() == R.id.answer0) {
            // The answer buttons pass their 0-based position in answerViews.
            submitAnswer(0);
        } else if (view.getId() == R.id.answer1) {
            submitAnswer(1);
        } else if (view.getId() == R.id.answer2) {
            submitAnswer(2);
        } else if (view.getId() == R.id.iv_share) {
            new InviteSharePopup(context, this, 1).show();
        }
    }

    private void submitAnswer(int index) {
        // Stores the question seq together with the choice, so the reveal can tell whether the
        // stored choice belongs to the question being revealed.
        SharedPrefUtil.saveInt(context, "quiz_seq", quiz.getQuestionInfo().getSeq());
        SharedPrefUtil.saveInt(context, "quiz_user_selected", index);
        // Highlights the choice and disables all three buttons, so one tap fixes the answer.
        highlightSelected(index);
        userAnswers.put(quiz.getQuestionInfo().getId(), index);
        // answerPending is set only after this first, unforced send, so resends start no earlier
        // than the next qualifying tick.
        sendAnswer(false);
        answerPending = true;
    }

    private void sendAnswer(boolean force) {
        // A forced send goes out only while an answer is pending.
        if (force && !answerPending) {
            return;
        }

        int questionId = quiz.getQuestionInfo().getId();
        // Nothing is sent without a stored choice for the current question id.
        if (userAnswers == null || userAnswers.isEmpty() || userAnswers.get(questionId) == null) {
            // No selected answer
            return;
        }
        // A forced send clears the flag before sending, so after one forced resend neither the
        // ticker nor a failed reply sends again until the next tap.
        if (force) {
            answerPending = false;
        }
        // The server takes the option 1-based, so index 0 is sent as 1.
        Observable<BaseBean> answerObservable =
                MillionaireService.getService(context)
                        .sendAnswer(
                                AppState.selectedIndex,
                                questionId,
                                userAnswers.get(questionId) + 1);
        RetrofitManager.getInstance()
                .load(answerObservable, new AnswerSubscriber(), 804,
                        lifecycleSubject);
    }

    private class AnswerSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {
            // On failure, resends once if the answer is still pending and clears the stored
            // choice, so the reveal treats this question as unanswered.
            sendAnswer(true);
            SharedPrefUtil.saveInt(context, "quiz_user_selected", -1);
        }

        @Override
        public void onNext(Object o) {
            BaseBean bean = (BaseBean) o;
            handleAnswerResult(bean);
        }

        public void handleAnswerResult(BaseBean bean) {
            // Any delivered reply ends further resends.
            answerPending = false;
            if (bean != null) {
                if (!bean.isSucc()) {
                    // Codes 400 and 401 clear the stored choice and show the time-up dialog; other
                    // failures are left as they are.
                    if (bean.getCode() == 401 || bean.getCode() == 400) {
                        SharedPrefUtil.saveInt(context, "quiz_user_selected", -1);
                        showTimeUp();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ticker runs only while the screen is in the foreground.
        startTicker();
        // Initialised on every resume because onPause releases both players.
        MusicPlayer.getInstance().init(this);
        MusicPlayer.getInstance().play(SoundType.BACKGROUND, true);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTicker();
        MusicPlayer.getInstance().release();
        SoundEffectPlayer.getInstance().release();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling also notifies the end listener, which hides the quiz layout; this happens
        // before unbind, while the views are still bound.
        if (countdownAnimator != null && countdownAnimator.isStarted()) {
            countdownAnimator.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // Leaving is immediate when the viewer has been eliminated or after a win; otherwise a
        // LeaveDialog is built whose leave button also finishes with RESULT_OK.
        if ((quiz != null && !quiz.isAlive()) || won) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            final LeaveDialog dialog = new LeaveDialog(context);
            dialog.setMessage(R.string.leave_message);
            dialog.setStayListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setLeaveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
        }
    }

    private void startCountdown(int second) {
        // An eliminated viewer sees the wrong icon and a full red ring in place of the number; the
        // animation below still runs for the same length.
        if (quiz == null || !quiz.isAlive()) {
            if (ivCircle != null && tvNumber != null) {
                ivCircle.setImageResource(R.mipmap.ic_quiz_wrong);
                ivCircle.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.GONE);
            }
            progressCircle.setEndColor(getResources().getColor(R.color.red));
            progressCircle.setStartColor(getResources().getColor(R.color.red));
            progressCircle.setPercent(100f);
        } else {
            if (ivCircle != null && tvNumber != null) {
                ivCircle.setVisibility(View.GONE);
                tvNumber.setVisibility(View.VISIBLE);
            }
            progressCircle.setEndColor(getResources().getColor(R.color.main));
            progressCircle.setStartColor(getResources().getColor(R.color.main));
            progressCircle.setPercent(0f);
            // Seeds the number with the first second before the animator counts it down.
            tvNumber.setProgress(second);
        }

        // The ring goes from 0 to 1 while the number goes from second to 0, both linear over
        // second * 1000 ms; a 10 s countdown counts 10, 9 and so on down to 0 as the ring fills.
        ObjectAnimator percentAnimator = ObjectAnimator.ofFloat(progressCircle, "percent", 0f, 1f);
        ObjectAnimator textAnimator =
                ObjectAnimator.ofInt(tvNumber, "progress", second, 0);
        final boolean[] cuePlayed = {false};
        textAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // The three-second cue starts once the counted value reaches 4.
                if (animatedValue == 4 && !cuePlayed[0]) {
                    cuePlayed[0] = true;
                    SoundEffectPlayer.getInstance().stopSound(soundId);
                    soundId =
                            SoundEffectPlayer.getInstance().playSound(SoundType.COUNTDOWN_3);
                }
            }
        });
        countdownAnimator = new AnimatorSet();
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.playTogether(textAnimator, percentAnimator);
        countdownAnimator.setDuration(second * 1000);
        countdownAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // At the end, the time-out cue plays and the screen returns to idle with the
                // question hidden.
                SoundEffectPlayer.getInstance().stopSound(soundId);
                soundId = SoundEffectPlayer.getInstance().playSound(SoundType.TIME_OUT);
                // Going back to idle lets the ticker type queued messages again.
                quizState = 0;
                if (mLayoutQuiz != null && mLayoutQuiz.getVisibility() == View.VISIBLE) {
                    mLayoutQuiz.setVisibility(View.GONE);
                    questionVisible = false;
                }
            }
        });
        countdownAnimator.start();
        // The first cue depends on the length: above 4 s the ten-second cue, 1 to 3 s the
        // three-second cue, and 4 or 0 s none here.
        if (second > 4) {
            soundId =
                    SoundEffectPlayer.getInstance().playSound(SoundType.COUNTDOWN_10);
        } else if (second > 0 && second < 4) {
            soundId =
                    SoundEffectPlayer.getInstance().playSound(SoundType.COUNTDOWN_3);
        }
    }

    private class QuizSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {
            // Errors only show a network toast, once per run of errors.
            showNetworkError();
        }

        @Override
        public void onNext(Object o) {
            QuizBean bean = (QuizBean) o;
            applyQuiz(bean);
        }

        public void applyQuiz(QuizBean bean) {
            // Any delivered response re-arms the network toast.
            networkErrorShown = false;
            if (bean != null && bean.isSucc() && bean.getData() != null) {
                quiz = bean.getData();
                // Adjust the question refresh interval.
                quizIntervalMs = bean.getData().getRefreshFreq();

                // A new show has started
                if (quiz.getQuestionInfo() != null) {
                    // A response for another show resets AppState.lastSyncTime to 0, and every
                    // later request uses the new show id.
                    if (AppState.selectedIndex
                            != quiz.getQuestionInfo().getShowId()) {
                        AppState.lastSyncTime = 0;
                        AppState.selectedIndex = quiz.getQuestionInfo().getShowId();
                    }
                }

                // Alive or eliminated
                if (quiz.isAlive()) {
                    mIvLives.setBackgroundResource(R.drawable.bg_oval_alive_red);
                } else {
                    mIvLives.setBackgroundResource(R.drawable.bg_oval_translucent);
                }

                // Win
                if (quiz.getWinInfo() == null || quiz.getWinInfo().getWinCount() == 0) {
                    // With no win count yet, new messages are queued and the question state is
                    // worked out.
                    List<MessageInfo> messageList = quiz.getMessageList();
                    // Handle system messages.
                    if (messageList != null && messageList.size() > 0) {
                        for (int i = 0; i < messageList.size(); i++) {
                            // Only ids above the last queued one are added, assuming ascending
                            // order: ids 3, 5, 4 after lastMessageId 2 queue 3 and 5 and skip 4.
                            if (messageList.get(i).getId() > lastMessageId) {
                                // Enqueue new messages
                                pendingMessages.add(messageList.get(i));
                                lastMessageId = messageList.get(i).getId();
                            }
                        }
                        // Messages set the idle state first; the question checks below may
                        // override it.
                        quizState = 0;
                    }
                    if (quiz.getQuestionInfo() != null) {
                        // Remaining question time takes precedence; the result state also needs a
                        // vote distribution and remaining result time.
                        if (quiz.getQuestionInfo().getRemainQTime() > 0) {
                            quizState = QuizActivity.STATE_QUESTION;
                        } else if (quiz.getQuestionInfo().getOptionDistribute() != null
                                && quiz.getQuestionInfo().getRemainRTime() > 0) {
                            quizState = QuizActivity.STATE_ANSWERS_REVEAL;
                        }
                        // Handle born again info
                        if (quiz.getQuestionInfo().isBornAgain()) {
                            // Latched true here and cleared only after the next result hides, when
                            // the reborn dialog is built.
                            bornAgain = true;
                        }
                        // Neither a question nor a result to show
                        if (quiz.getQuestionInfo().getRemainQTime() <= 0
                                && quiz.getQuestionInfo().getRemainRTime() <= 0) {
                            quizState = 0;
                        } else {
                            // A question or result is shown, drop the pending messages
                            pendingMessages.clear();
                        }
                        // Check whether need to show question or results.
                        checkQuestionState();
                    }
                } else {
                    // A non-zero win count loads the winners, and won then blocks further loads.
                    if (!won) {
                        loadWinners();
                    }
                }
            }
        }
    }

    private class OtherInfoSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {

        }

        @Override
        public void onNext(Object o) {
            OtherInfoBean bean = (OtherInfoBean) o;
            updateOtherInfo(bean);
        }

        public void updateOtherInfo(OtherInfoBean bean) {
            if (bean != null && bean.isSucc() && bean.getData() != null) {
                // A frequency below tickIntervalMs turns info polling off, because the ticker
                // checks that bound and this reply is the only place the value is updated.
                infoIntervalMs = bean.getData().getRefreshFreq();
                mTvAudience.setText(String.valueOf(bean.getData().getOnlineUsers()));
                // Life points are written to preferences only when they change.
                if (bean.getData().getLifePoints() != lifePoints) {
                    lifePoints = bean.getData().getLifePoints();
                    SharedPrefUtil.saveInt(context, "Mi_lifePoints", lifePoints);
                }
                mTvLives.setText(getString(R.string.life) + " " + bean.getData().getLifePoints());
            }
        }
    }

    private void checkQuestionState() {
        // Does nothing while a question or result is already on screen; the countdown end or the
        // reveal timer hides the layout again.
        if (mLayoutQuiz.getVisibility() == View.GONE) {
            int seq = quiz.getQuestionInfo().getSeq();

            // Showing questions
            if (quizState == QuizActivity.STATE_QUESTION
                    && seq > lastShownSeq) {
                // Remove previous pending messages
                mTvMessage.setText("");
                questionVisible = true;
                mLayoutQuiz.setVisibility(View.VISIBLE);
                lastShownSeq = seq;

                // The first question resets the elimination-alert flag, so each show can raise
                // that alert once.
                if (quiz.getQuestionInfo().getSeq() == 1) {
                    SharedPrefUtil.saveBoolean(context, "is_eliminate_alert_showed",
                            false);
                }

                // Clears the stored choice, so a reveal after no new tap counts as no answer.
                SharedPrefUtil.saveInt(context, "quiz_user_selected", -1);
                // An eliminated viewer gets the options in the inactive state.
                if (quiz.isAlive()) {
                    showOptionsActive();
                } else {
                    showOptionsInactive();
                }
                // The countdown is the remaining question time in whole seconds; 9500 ms gives 9.
                startCountdown((int) quiz.getQuestionInfo().getRemainQTime() / 1000);
                mTvQuestion.setDuration(1000L);
                mTvQuestion.setText(quiz.getQuestionInfo().getDescription());
                mTvQuestion.startTyping();
            }
            // Showing the results
            else if (quizState == QuizActivity.STATE_ANSWERS_REVEAL
                    && seq > lastRoundSeq) {
                // Remove previous message
                mTvMessage.setText("");
                // Shown only for a seq not yet revealed, so a result seen on several polls is
                // revealed once.
                mLayoutQuiz.setVisibility(View.VISIBLE);
                questionVisible = true;
                lastRoundSeq = seq;
                // The reveal ends any pending resend.
                answerPending = false;

                int quizSeq = SharedPrefUtil.getInt(context, "quiz_seq", -1);
                int quizUserSelected = SharedPrefUtil.getInt(context, "quiz_user_selected", -1);

                // The answer is not counted when the stored seq belongs to another question, or
                // when the stored choice matches the correct option but the server reports it as
                // not right; otherwise the stored choice, which may be -1, is shown.
                if (quizSeq != seq || (quizUserSelected == quiz.getQuestionInfo()
                        .getCorrectOption() - 1 && !quiz.getQuestionInfo().isRight())) {
                    // no answer counted
                    showResult(-1);
                } else {
                    showResult(quizUserSelected);
                }

                // Hide delay is the remaining result time, at least 2000 ms, plus 500 ms: 6000 ms
                // remaining hides after 6500 ms, and 1000 ms after 2500 ms.
                long delayTime = 2000L;
                if (quiz.getQuestionInfo().getRemainRTime() > delayTime) {
                    delayTime = quiz.getQuestionInfo().getRemainRTime();
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Goes back to idle and hides the result, then builds any end-of-round
                        // dialogs.
                        quizState = 0;
                        if (mLayoutQuiz != null) {
                            if (mLayoutQuiz.getVisibility() == View.VISIBLE) {
                                mLayoutQuiz.setVisibility(View.GONE);
                                questionVisible = false;
                            }
                            // Built once per show, guarded by the flag reset at question 1; the
                            // message uses seq - 1 and AppState.lastSyncTime minus
                            // previousCorrectVotes.
                            if (!quiz.isAlive() && !SharedPrefUtil.getBoolean(context,
                                    "is_eliminate_alert_showed", false)) {
                                SoundEffectPlayer.getInstance().stopSound(soundId);
                                soundId =
                                        SoundEffectPlayer.getInstance().playSound(SoundType.ELIMINATE);
                                final QuizDialog dialog = new QuizDialog(context, true);
                                dialog.setTitle(R.string.eliminated);
                                dialog.setMessage(
                                        String.format(context.getString(R.string.eliminated_message),
                                                quiz.getQuestionInfo().getSeq() - 1,
                                                AppState.lastSyncTime
                                                        - previousCorrectVotes));
                                dialog.setState(R.mipmap.ic_failure);
                                dialog.setConfirm(context.getResources()
                                                .getString(R.string.get_extra_lives),
                                        new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                new InviteSharePopup(context, QuizActivity.this, 2)
                                                        .show();
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setCancel(context.getResources()
                                                .getString(R.string.m_confirm),
                                        new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                SharedPrefUtil.saveBoolean(context, "is_eliminate_alert_showed",
                                        true);
                            }

                            // bornAgain is consumed here, so each latched flag builds one reborn
                            // dialog.
                            if (bornAgain) {
                                bornAgain = false;
                                final RebornDialog rebornDialog = new RebornDialog(context);
                                rebornDialog.setRebornListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        rebornDialog.dismiss();
                                    }
                                });
                            }

                            // Surviving the last question builds the win dialog, using
                            // AppState.lastSyncTime minus correctVotes.
                            if (quiz.getQuestionInfo().isLast() && quiz.isAlive()) {
                                SoundEffectPlayer.getInstance().stopSound(soundId);
                                soundId =
                                        SoundEffectPlayer.getInstance().playSound(SoundType.WIN);
                                final QuizDialog dialog = new QuizDialog(context, false);
                                dialog.setTitle(R.string.congratulation);
                                dialog.setMessage(
                                        String.format(context.getString(R.string.congratulation_message),
                                                AppState.lastSyncTime
                                                        - correctVotes));
                                dialog.setState(R.mipmap.ic_victory);
                                dialog.setConfirm(context.getResources()
                                                .getString(R.string.get_extra_lives),
                                        new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                new InviteSharePopup(context, QuizActivity.this, 3)
                                                        .show();
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                    }
                }, delayTime + 500);
            }
        }
    }

    private void loadWinners() {
        Observable<RankListBean> observable =
                MillionaireService.getService(context).getWinner(AppState.selectedIndex);
        RetrofitManager.getInstance().load(
                observable, new RankListSubscriber(), 804, lifecycleSubject);
    }

    private class RankListSubscriber extends DefaultSubscriber {
        @Override
        protected void onResultError(Exception e) {

        }

        @Override
        public void onNext(Object o) {
            RankListBean data = (RankListBean) o;
            showWinners(data);
        }

        public void showWinners(RankListBean bean) {
            // The won check keeps a second winners reply from rebuilding the list.
            if (bean != null && bean.isSucc() && bean.getData() != null && !won) {
                won = true;
                mTvMessage.setText("");
                mRvRankings.setVisibility(View.VISIBLE);
                // The count comes from the quiz response that applyQuiz found with a non-zero win
                // count before calling loadWinners.
                String format =
                        String.format(context.getString(R.string.win_count), quiz.getWinInfo().getWinCount());
                mTvRibbon.setText(format);

                // Winners are laid out in a horizontal row.
                RelatedLinearLayoutManager manager = new RelatedLinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRvWinners.setLayoutManager(manager);
                WinnerAdapter winnerAdapter = new WinnerAdapter(context, bean.getData().rankListItems);
                mRvWinners.setAdapter(winnerAdapter);
            }
        }
    }

    /**
     * Needs at least as many options as answerViews, which holds three; state code 0 with no count
     * shown.
     */
    private void showOptionsActive() {
        if (answerViews != null) {
            for (int i = 0; i < answerViews.length; i++) {
                answerViews[i].setOption(quiz.getQuestionInfo()
                                .getOptions().get(i), "", 0, 0);
            }
        }
    }

    /**
     * Same as showOptionsActive but with state code -1, used for an eliminated viewer.
     */
    private void showOptionsInactive() {
        if (answerViews != null) {
            for (int i = 0; i < answerViews.length; i++) {
                answerViews[i].setOption(quiz.getQuestionInfo()
                        .getOptions().get(i), "", 0, -1);
            }
        }
    }

    /**
     * The chosen option gets state code 1 and the others 0; all three are disabled either way.
     */
    private void highlightSelected(final int selectedIndex) {
        if (answerViews != null) {
            for (int i = 0; i < answerViews.length; i++) {
                // Current user's choice is highlighted
                if (i == selectedIndex) {
                    answerViews[i].setOption(
                            quiz.getQuestionInfo().getOptions().get(i), "",
                            0, 1);
                } else {
                    // Other options keep the default state
                    answerViews[i].setOption(
                            quiz.getQuestionInfo().getOptions().get(i), "",
                            0, 0);
                }
                answerViews[i].setEnabled(false);
            }
        }
    }

    /**
     * userSelectedIndex is 0-based, or -1 for no counted answer; the distribution must hold three
     * entries in option order.
     */
    private void showResult(int userSelectedIndex) {
        SoundEffectPlayer.getInstance().stopSound(soundId);
        // The correct option arrives 1-based, so option 1 becomes index 0.
        int correctAnswerIndex = quiz.getQuestionInfo().getCorrectOption() - 1;
        // Sum of the three option counts, for example 120 + 30 + 50 = 200.
        int totalVotes =
                quiz.getQuestionInfo().getOptionDistribute().get(0).getChooseCount()
                        + quiz.getQuestionInfo().getOptionDistribute().get(1).getChooseCount()
                        + quiz.getQuestionInfo().getOptionDistribute().get(2).getChooseCount();

        // -1 never equals a valid correct index, so an uncounted answer takes the wrong branch.
        if (userSelectedIndex == correctAnswerIndex) {
            // Set from the total on question 1, or while not yet positive, so it keeps the first
            // such total for the show.
            if (quiz.getQuestionInfo().getSeq() == 1
                    || AppState.lastSyncTime <= 0) {
                AppState.lastSyncTime = totalVotes;
            }
            soundId =
                    SoundEffectPlayer.getInstance().playSound(SoundType.CORRECT);

            progressCircle.setEndColor(getResources().getColor(R.color.btn_correct));
            progressCircle.setStartColor(getResources().getColor(R.color.btn_correct));
            progressCircle.setPercent(100f);

            if (ivCircle != null && tvNumber != null) {
                ivCircle.setImageResource(R.mipmap.ic_quiz_correct);
                ivCircle.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.GONE);
            }
        } else {
            soundId = SoundEffectPlayer.getInstance().playSound(SoundType.WRONG);

            progressCircle.setEndColor(getResources().getColor(R.color.red));
            progressCircle.setStartColor(getResources().getColor(R.color.red));
            progressCircle.setPercent(100f);

            if (ivCircle != null && tvNumber != null) {
                ivCircle.setImageResource(R.mipmap.ic_quiz_wrong);
                ivCircle.setVisibility(View.VISIBLE);
                tvNumber.setVisibility(View.GONE);
            }
        }

        // A zero total becomes 3, so the buttons never get a zero maximum.
        if (totalVotes == 0) {
            totalVotes = 3;
        }
        if (answerViews != null) {
            // Saved before the loop overwrites correctVotes with this question's count.
            previousCorrectVotes = correctVotes;

            for (int i = 0; i < answerViews.length; i++) {
                answerViews[i].setMaxProgress(totalVotes);
                int option = quiz.getQuestionInfo().getOptionDistribute().get(i)
                        .getChooseCount();
                //show correct answer
                if (i == correctAnswerIndex) {
                    // The correct option gets state code 2 and its count.
                    answerViews[i].setOption(quiz.getQuestionInfo().getOptions().get(i),
                            "" + option,
                            option, 2);
                    correctVotes = option;
                } else {
                    //Show the option that user has selected
                    if (i == userSelectedIndex) {
                        // The user's wrong choice gets state code 3.
                        answerViews[i].setOption(quiz.getQuestionInfo().getOptions().get(i),
                                "" + option,
                                option, 3);
                    } else {//Other answers are displayed in grey
                        // Every other option gets state code 4.
                        answerViews[i].setOption(quiz.getQuestionInfo().getOptions().get(i),
                                "" + option,
                                option, 4);
                    }
                }
            }
        }
    }

    /**
     * Returns null on an empty queue; otherwise removes the oldest message and returns its body.
     */
    private String pollMessage() {
        return pendingMessages.isEmpty() ? null : pendingMessages.removeFirst().getBody();
    }

    /**
     * Built when an answer reply fails with code 400 or 401; its confirm button opens the invite
     * popup.
     */
    private void showTimeUp() {
        final QuizDialog dialog = new QuizDialog(context, true);
        dialog.setTitle(R.string.time_up);
        dialog.setMessage(context.getString(R.string.time_up_message));
        dialog.setState(R.mipmap.ic_quiz_miss);
        dialog.setConfirm(context.getResources().getString(R.string.get_extra_lives),
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        new InviteSharePopup(context, QuizActivity.this, 4).show();
                        dialog.dismiss();
                    }
                });
        dialog.setCancel(context.getResources().getString(R.string.continue_watching),
                new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        SoundEffectPlayer.getInstance().stopSound(soundId);
        soundId = SoundEffectPlayer.getInstance().playSound(SoundType.ELIMINATE);
    }

    /**
     * Toasts only when no network is available; either way the flag stays set until the next
     * question response.
     */
    private void showNetworkError() {
        if (!networkErrorShown) {
            networkErrorShown = true;
            if (!NetWorkChoice.isNetworkAvailable(context)) {
                ToastUtil.showCenteredLongToast(context,
                        getString(R.string.network_error));
            }
        }
    }

    /**
     * Showing questions
     */
    private static final int STATE_QUESTION = 1;
    /**
     * Showing the results of the question that they have just answered,
     * which is revealing the correct answer
     */
    private static final int STATE_ANSWERS_REVEAL = 2;

}
