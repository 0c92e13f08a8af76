/*
 * Handles the reply to a finish-chat request for an AI group chat fragment and decides whether to
 * leave the page, show a toast or open a rating dialog. The constructor flags pick the branch:
 * quitQueue handles leaving a waiting queue, and directFinish only leaves the page. Otherwise the
 * fragment goes back to robot mode, and the response's score flags decide whether the agent in
 * member must be rated. The robot-mode switch and the rating dialog run on the UI thread. After a
 * rating, the gift dialog may take over leaving the page.
 */
package ctrip.android.imkit.ai;

import ctrip.android.imkit.R;
import ctrip.android.imkit.dependent.ChatCommonUtil;
import ctrip.android.imkit.utils.LogUtil;
import ctrip.android.imkit.viewmodel.IMKitRateParams;
import ctrip.android.imlib.sdk.callback.IMResultCallBack;
import ctrip.android.imlib.sdk.implus.ai.CustomChatAPI;
import ctrip.android.imlib.sdk.implus.ai.Member;
import ctrip.android.imlib.sdk.implus.ai.ScoreFlag;
import ctrip.android.imlib.sdk.utils.StringUtil;
import ctrip.android.imlib.sdk.utils.ThreadUtils;
import ctrip.android.imlib.sdk.utils.UserRoleV2Util;

public class FinishChatCallback implements IMResultCallBack<CustomChatAPI.FinishChatResponse> {

    /**
     * The fragment whose close button, waiting message, mode flags and page exit this callback
     * updates.
     */
    public final AIGroupChatFragment chatFragment;
    public final boolean quitQueue;
    public final boolean leavePageWhenFinish;
    public final boolean directFinish;
    public final Member member;

    public FinishChatCallback(AIGroupChatFragment chatFragment, boolean quitQueue, boolean leavePageWhenFinish, boolean directFinish, Member member) {
        this.chatFragment = chatFragment;
        this.quitQueue = quitQueue;
        this.leavePageWhenFinish = leavePageWhenFinish;
        this.directFinish = directFinish;
        this.member = member;
    }

    @Override
    public void onResult(ErrorCode code, CustomChatAPI.FinishChatResponse res, Exception e) {
        // 无论接口返回什么，都恢复关闭按钮可点击
        chatFragment.closeCustomer.setClickable(true);

        // A failed call, a missing response or status, or a nonzero status code shows a generic
        // error toast and leaves the page and chat state as they are.
        if (code != ErrorCode.SUCCESS || res == null || res.status == null || res.status.code != 0) {
            ChatCommonUtil.showCommonErrorToast();
            return;
        }
        // For a queue exit, cancelResultCode 0 removes the waiting message and leaves the page if
        // asked; 100 shows the quit-queue-failed toast; any other code shows a generic error. The
        // chat-finish logic below is then skipped.
        if (quitQueue) {
            int resultCode = res.cancelResultCode;
            if (resultCode == 0) {
                chatFragment.removeWaitingMsg();
                if (leavePageWhenFinish) chatFragment.leavePage();
            }
            else if (resultCode == 100) {
                ChatCommonUtil.showToast(R.string.key_im_servicechat_quitqueuefailed);
            } else {
                ChatCommonUtil.showCommonErrorToast();
            }
            return;
        }
        // A direct finish only leaves the page, when asked, and skips robot mode and rating.
        if (directFinish) {
            if (leavePageWhenFinish) chatFragment.leavePage();
            return;
        }

        // A chat the server reports as not finished still counts as started.
        chatFragment.startChatSucceeded = !res.chatFinished;

        // On the UI thread, closing is disallowed while the chat is not finished, and the fragment
        // switches to robot mode with that flag.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 不允许主动关闭
                chatFragment.isDisallowClose = !res.chatFinished;
                LogUtil.d("ChatMode_Close", "robotMode = true, isDisallowClose = " + chatFragment.isDisallowClose);
                chatFragment.setChatRobotMode(true, chatFragment.isDisallowClose, "closeCustomerChat");
            }
        });
        ScoreFlag needRateFlag = null;
        // Picks the score flag whose agentId equals member.uid, ignoring case. With several
        // matches the last one wins, and a null member or flag list leaves it null.
        if (member != null && res.scoreFlags != null) {
            for (ScoreFlag sf : res.scoreFlags) {
                if (sf != null && StringUtil.equalsIgnoreCase(sf.agentId, member.uid)) {
                    needRateFlag = sf;
                }
            }
        }
        // No flag for this agent means no rating: the page is left and the robot operation
        // cleared, when leavePageWhenFinish is set.
        if (needRateFlag == null) {
            //返回不需要打分的，则直接结束当前页面
            if (leavePageWhenFinish) {
                chatFragment.leavePage();
                chatFragment.doClearRobotOperation(chatFragment.userChatId);
            }
            return;
        } else if (!needRateFlag.needScored || needRateFlag.hasScored) {
            if (!res.chatFinished) {
                ChatCommonUtil.showToast(R.string.key_im_servicechat_endservice_byyou);
            }
            //无需再打分，则直接结束当前页面
            if (leavePageWhenFinish) {
                chatFragment.leavePage();
                chatFragment.doClearRobotOperation(chatFragment.userChatId);
            }
            return;
        }

        if (member == null) {
            if (leavePageWhenFinish) {
                chatFragment.leavePage();
                chatFragment.doClearRobotOperation(chatFragment.userChatId);
            }
            return;
        }

        final Member finalOwner = member;

        // The work sheet id is read from the matched flag now, for the rating dialog opened on the
        // UI thread.
        final String workSheetId = needRateFlag.workSheetId;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The rated user is built from member: the chat id comes from the fragment, plus
                // uid, avatar and nick, and bot and supplier checks on rolesv2 that also choose
                // the score type.
                IMKitRateParams.ServiceUser user = new IMKitRateParams.ServiceUser();
                user.chatId = chatFragment.generateChatId();
                user.uid = member.uid;
                user.avatar = member.avatar;
                user.name = member.nick;
                user.isBot = UserRoleV2Util.isMaybeBot(user.uid, member.rolesv2);
                user.isSupplier = UserRoleV2Util.isSupplierAgent(member.rolesv2);
                // The dialog opens with the fragment's default score, the work sheet id, the
                // session id and the scene "end"; cancelling leaves the page the same way as the
                // no-rating paths.
                chatFragment.popRateDialog(null, user, chatFragment.getCurrentScoreType(user.isBot, user.isSupplier),
                        chatFragment.ratingDefaultScore, workSheetId, chatFragment.getSessionId(), "end", new IMKitRateParams.OnRateListener() {
                            @Override
                            public void onCancel() {
                                if (leavePageWhenFinish) {
                                    chatFragment.leavePage();
                                    chatFragment.doClearRobotOperation(chatFragment.userChatId);
                                }
                            }

                            @Override
                            public void onSubmit(ErrorCode errorCode, boolean hasScore) {
                                // A successful submit for the agent in the fragment's own
                                // needRateFlag marks that flag as scored; the local flag picked
                                // above is not changed.
                                if (errorCode == ErrorCode.SUCCESS && user != null && chatFragment.needRateFlag != null &&
                                        StringUtil.equalsIgnoreCase(user.uid, chatFragment.needRateFlag.agentId)) {
                                    chatFragment.needRateFlag.hasScored = true;
                                }
                                // After a successful score with gifts enabled, the gift dialog
                                // receives leavePageWhenFinish and the page is not left here;
                                // otherwise the page is left as in the other paths.
                                if (errorCode == ErrorCode.SUCCESS && hasScore && chatFragment.inputOptions.needGift) {
                                    chatFragment.invokeGiftDialog(finalOwner, leavePageWhenFinish);
                                    return;
                                }
                                if (leavePageWhenFinish) {
                                    chatFragment.leavePage();
                                    chatFragment.doClearRobotOperation(chatFragment.userChatId);
                                }
                            }
                        });
            }
        });
    }
}
