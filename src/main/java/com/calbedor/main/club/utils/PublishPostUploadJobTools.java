/*
 * Runs a one-at-a-time queue of post publish jobs: each job's images are compressed and uploaded
 * in turn, then the topic or answer is sent to the server. Work moves forward through messages
 * posted to one handler. Compression and upload callbacks post IMAGE_COMPRESS or IMAGE_UPLOAD,
 * which advance a shared image cursor, and the final request posts HANDLE_SUCCESS or
 * UPLOAD_FAILURE. The entry at the head of publishTopicList is the job in progress; finishing it
 * removes every queued entry with its draft id and starts the next one. Outcomes reach registered
 * UploadListener objects, the draft box (through progress broadcasts and draft deletion or
 * marking) and analytics events.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.business.devicetools.AHDeviceUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.activity.PublishAlertActivity;
import com.calbedor.main.club.bean.NewTopicAskDataEntity;
import com.calbedor.main.club.bean.NewTopicAskEntity;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.servant.PublisTopicServant;
import com.calbedor.main.club.servant.PublishAskTopicServant;
import com.calbedor.main.club.servant.UploadImageAskServant;
import com.calbedor.main.club.servant.UploadImageTopicServant;
import com.calbedor.main.club.storage.db.ClubDraftDb;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.club.bean.FileUploader;
import com.calbedor.mainlib.business.club.bean.NewPublishTopic;
import com.calbedor.mainlib.business.club.bean.NewTopicCard;
import com.calbedor.mainlib.business.club.bean.NewTopicMain;
import com.calbedor.mainlib.business.club.servant.UploadImgServant;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.MessageHelper;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DateTimeUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.miravex.autohome.logsystem.AHLogSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子发布队列：压缩、上传图片并发布帖子
 */
public class PublishPostUploadJobTools {
	/**
	 * Log tag for this class. It is an instance field, so the inner handler, the callbacks and
	 * UploadImageListener all read it through the singleton.
	 */
	private String TAG = PublishPostUploadJobTools.class.getSimpleName();

	/**
	 * 发布新主题
	 */
	public static final int NEW_TOPIC = 1;
	/**
	 * 发布草稿箱中的主题
	 */
	public static final int DRAFT_NEW_TOPIC = 2;
	/**
	 * 从草稿箱发布回复
	 */
	public static final int DRAFT_REPLY_TOPIC = 3;
	/**
	 * HANDLE_SUCCESS is matched against Message.what. HANDLE_FAILURE (-1) and UPLOAD_SUCCESS (1)
	 * travel in arg1 instead, and tell the outcome of an IMAGE_COMPRESS or IMAGE_UPLOAD step.
	 */
	private static final int HANDLE_SUCCESS = 1;
	private static final int HANDLE_FAILURE = -1;
	/**
	 * Bundle key for the text shown to the user. Both publishTopicFailed and the TOAST_STRING case
	 * read it.
	 */
	private static final String ERROR_MESSAGE_KEY = "error_msg";
	/**
	 * Replaces the server text when error CANNOT_PUBLISH_TOPIC comes back while editing an
	 * existing topic, that is, when the topic id is not 0.
	 */
	private static final String YOU_CANNOT_PUBLISH_TOPIC = "您已被禁言，不能修改帖子";

	/**
	 * Message.what values for the per-image steps. Their arg1 is UPLOAD_SUCCESS or HANDLE_FAILURE.
	 */
	private static final int IMAGE_COMPRESS = 4;

	private static final int IMAGE_UPLOAD = 5;


	/**
	 * 回复楼层
	 */
	public static final int NEW_REPLY_TOPIC = 4;

	/**
	 * Job type codes read from FileUploader.getType(). Only NEW_TOPIC_ASK and DRAFT_NEW_ASK take
	 * the question image and question publish path; every other type takes the topic-card path.
	 */
	public static final int NEW_TOPIC_RENWU = 5;

	public static final int NEW_TOPIC_ASK = 6;

	public static final int DRAFT_NEW_ASK = 7;

	public static final int ASK_REPLY_TOPIC = 17;

	public static final int ARTICLE_NEW = 9;//论坛的文章的发布。

	/**
	 * Edit types. On success they toast the edit text and report analytics typeid 7. MODIFY_TOPIC
	 * alone broadcasts its 100 progress under the topic id rather than a draft id.
	 */
	public static final int MODIFY_TOPIC = 15;
	public static final int DRAFT_MODIFY_TOPIC = 16;


	/**
	 * Pending jobs in arrival order. Index 0 is the job being processed, and it stays in the list
	 * until its success or failure handling removes it, so a non-empty list means work is running.
	 */
	private List<FileUploader> publishTopicList = new ArrayList<FileUploader>();

	private static final int TYPE_NEW = 0;
	/**
	 * Value of returncode that marks a successful topic publish response.
	 */
	private static final int RESULT_OK = 0;// 请求成功
	private static final String RESULT_CODE = "returncode";
	private static final String RESULT = "result";

	/**
	 * 上传进度的广播
	 */
	public static final String ACTION_UPLOAD_TOPIC_PROGRESS = "com.calbedor.ACTION_UPLOAD_TOPIC_PROGRESS";
	/**
	 * One request queue shared by image uploads and topic publishes. It is built in getInstance
	 * with the flag false.
	 */
	private static AHRequestQueue queuePublishTopic;
	/**
	 * Public and mutable, but publishUrl and updateUrl are computed from it once, when the
	 * singleton is constructed, so a later change does not reach them.
	 */
	public static String baseUrl = "https://club.api.calbedor.com.cn";
	/**
	 * Create endpoint, used when the topic main part has id 0; updateUrl is used for any other id.
	 */
	private String publishUrl = baseUrl + "/api/topic/topidcardadd";
	private String updateUrl = baseUrl + "/api/topic/topiccardupdate";

	/**
	 * Plugin context set in init. It is used for toasts, broadcasts, launching the alert screen
	 * and reading the device id.
	 */
	private Context mcontext;
	private static PublishPostUploadJobTools sInstance = null;
	/**
	 * Copy-on-write list. Iteration works on a snapshot, so a listener may register or remove
	 * listeners from inside a callback without disturbing the loop that is calling it.
	 */
	private CopyOnWriteArrayList<UploadListener> listeners = new CopyOnWriteArrayList<UploadListener>();

	private static final int UPLOAD_SUCCESS = 1;

	/**
	 * Message.what handled by publishTopicFailed.
	 */
	private static final int UPLOAD_FAILURE = 2;

	/**
	 * Message.what that shows a toast or, for the two banned-user codes in arg2, opens
	 * PublishAlertActivity instead.
	 */
	private static final int TOAST_STRING = 3;
	/**
	 * Cursor into the running job's image-and-text list. It is reset to 0 when a job starts and
	 * advanced by startCompressImage and the IMAGE_UPLOAD case. It is not stored per job, so it
	 * only describes the list head.
	 */
	private int mUploadImageIndex = 0;

	/**
	 * When true, image uploads go through UploadImgServant on the shared queue instead of
	 * UploadImageTopicServant. It is set after a first non-login failure, cleared by any
	 * successful upload, and shared across jobs.
	 */
	private boolean mIsPackageInterfaceError ;

	/**
	 * Creates the single instance on the first call, together with the shared request queue and
	 * the context. Later calls return the same object.
	 */
	public static PublishPostUploadJobTools getInstance() {
		if (sInstance == null) {
			sInstance = new PublishPostUploadJobTools();
			queuePublishTopic = new AHRequestQueue(false);
			sInstance.init();

		}
		return sInstance;
	}

	/**
	 * Base content URI of the draft box provider. isExistClubDraft and deleteClubById append an
	 * action path and a draftid query parameter to it.
	 */
	public static String draft_url = "content://com.calbedor.main.club.data.roughdraft";

	private void init() {
		mcontext = PluginContext.getInstance().getContext();
	}

	/**
	 * If the list was empty, the job becomes the head and starts at once. Otherwise it waits until
	 * the jobs ahead of it finish. Trace events 8 and 9 tell the two cases apart.
	 */
	public void AddJob(FileUploader job) {
		if (publishTopicList != null) {
			if (publishTopicList.isEmpty()) {
                publishTopicList.add(job);
                PvAnalyticsUtil.createSendTopicTraceClickPv(8, job != null ? job.getDraftId() : "", "加入队列直接发送");
                startRunningPublishTopicJob();
            }else {
                publishTopicList.add(job);
                PvAnalyticsUtil.createSendTopicTraceClickPv(9, job != null ? job.getDraftId() : "", "加入队列等待发送");
            }
		}
	}

	/**
	 * True while any job is queued or running, since the head stays in the list until it finishes.
	 */
	public boolean getUploading() {
		return publishTopicList != null && !publishTopicList.isEmpty();
	}

	/**
	 * Chooses the path for the head job. If any entry has a non-empty image path, the job goes
	 * through compress and upload first; otherwise it goes straight to publishTopic. Example:
	 * entries [text, image "a.jpg"] set havePic to true and lead to startCompressImage.
	 */
	private void startRunningPublishTopicJob() {
		// The image cursor is shared, so it must be reset before the new head is walked.
		mUploadImageIndex = 0;
		if (publishTopicList != null && !publishTopicList.isEmpty()) {
			FileUploader publishTopicLoader = publishTopicList.get(0);
			boolean havePic = false;
			for (int i = 0; i < publishTopicLoader.getImageAndTextList().size(); i++) {
				PublishEntity entity = publishTopicLoader.getImageAndTextList()
						.get(i);
				String image = entity.getImage();
				if (entity.getImage() != null && !TextUtils.isEmpty(image)) {
					havePic = true;
					break;
				}
			}
            PvAnalyticsUtil.createSendTopicTraceClickPv(10, publishTopicLoader != null ? publishTopicLoader.getDraftId() : "", "帖子出队列开始上传");
			if (havePic) {
				startCompressImage(publishTopicLoader);
			} else {
				publishTopic(publishTopicLoader);
			}
		}
	}

	/**
	 * Created without a Looper, so it binds to the looper of the thread that builds the singleton,
	 * and every step result is handled in order on that thread. Messages are dropped unless obj is
	 * a FileUploader with at least one image-and-text entry, and this holds for every message
	 * kind.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg == null || msg.obj == null || !(msg.obj instanceof FileUploader)){
				return;
			}
			final FileUploader fileUploader = (FileUploader)msg.obj;
			int arg = msg.arg1;
			final CopyOnWriteArrayList<PublishEntity> entities = fileUploader.getImageAndTextList();
			if (entities == null || entities.isEmpty()) {
				return;
			}
			int mEntitiesSize = entities.size();
			switch (msg.what){
				case HANDLE_SUCCESS:
					publishTopicSuccess(msg);
					// Runs after publishTopicSuccess, so listeners receive onUploading with 100
					// after they have already been told the upload finished.
					updatePublishTopicPercent(fileUploader.getType(),100,fileUploader.getDraftId());
					break;
				case UPLOAD_FAILURE:
					publishTopicFailed(msg);
					break;
				case TOAST_STRING:
					// For these two server codes the alert screen is shown in place of the toast,
					// and the bundle text is not used.
					if(msg.arg2 == CANNOT_PUBLISH_TOPIC_3 || msg.arg2 == CANNOT_PUBLISH_TOPIC){
						PublishAlertActivity.launch(mcontext);
						return;
					}
					String textString = msg.getData().getString(ERROR_MESSAGE_KEY);
					AHCustomToast.makeTextShow(mcontext, 0,
							textString);
					break;
				// Compression of the entry at the cursor succeeded, so that same entry is uploaded
				// next. The two ask types use the question endpoint.
				case IMAGE_COMPRESS:
					if(arg == UPLOAD_SUCCESS){
						if(fileUploader.getType() == DRAFT_NEW_ASK || fileUploader.getType() == NEW_TOPIC_ASK){
							imageUploadAsk(fileUploader,entities.get(mUploadImageIndex));
						}else{
							imageUpload(fileUploader,entities.get(mUploadImageIndex));
						}
					}else if(arg == HANDLE_FAILURE){
						publishTopicFailed(msg);
					}
					break;
				// An upload step finished. If the cursor is still inside the list, progress is
				// reported, the cursor advances and the next image is looked for; once the cursor
				// is past the end, the job is published.
				case IMAGE_UPLOAD:
					if(arg == UPLOAD_SUCCESS){
						int position = mUploadImageIndex;
						CopyOnWriteArrayList<PublishEntity> temp =
								fileUploader.getImageAndTextList();
						if (temp != null) {
							if (position < temp.size()) {
								// Progress uses the cursor before it is advanced. Example: cursor
								// 1 with 4 entries gives (1 / 4.0) * 100 = 25, so the first image
								// reports 0.
								int percent = (int) ((mUploadImageIndex / ( mEntitiesSize * 1.0)) * 100);
								updatePublishTopicPercent(fileUploader.getType(),percent,fileUploader.getDraftId());
								mUploadImageIndex++;
								startCompressImage(fileUploader);
							} else {
								publishTopic(fileUploader);
							}
						}
					}else if(arg == HANDLE_FAILURE){
						publishTopicFailed(msg);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Posts a step result to the handler. what must be positive, which holds for every constant
	 * passed here, and arg1 carries the outcome.
	 */
	private void sendMessage(int what,Object obj,int arg1){
		if(what > 0 && mHandler != null) {
			Message message = Message.obtain();
			message.what = what;
			message.obj = obj;
			message.arg1 = arg1;
			mHandler.sendMessage(message);
		}
	}
	/**
	 * 压缩图片
	 *
	 */
	private void startCompressImage(final FileUploader loader) {
		// Walks from the cursor to the next entry that is an image (type 1) without a server URL,
		// and compresses it. Other entries are skipped by advancing the cursor and recursing, and
		// running off the end publishes the job. Example: [text, image with URL, new image] from
		// cursor 0 skips indexes 0 and 1 and compresses index 2. An empty list returns without
		// posting anything.
		final CopyOnWriteArrayList<PublishEntity> entities = loader
				.getImageAndTextList();
		if (entities.isEmpty()) {
			return;
		}

		if (mUploadImageIndex < entities.size()) {
			PublishEntity entity = entities.get(mUploadImageIndex);
			if (entity.getType() == 1 && TextUtils.isEmpty(entity.getReturnUrl())) {
				String imagePath = entity.getImage();
				imageCompress(loader, imagePath);
			} else {
				mUploadImageIndex++;
				startCompressImage(loader);
			}
		} else {
			publishTopic(loader);
		}
	}

	/**
	 * Server error codes that the TOAST_STRING case answers with PublishAlertActivity.
	 */
	private static final int CANNOT_PUBLISH_TOPIC_3 = 2020203;
	private static final int CANNOT_PUBLISH_TOPIC = 2020204;
	/**
	 * Ends the head job as failed. If ClubDraftDb knows its draft, that draft row is updated. The
	 * draft box gets the red-dot message and a -1 progress broadcast. Each listener is told
	 * through both onUploadFinish overloads. Then every queued entry with the same draft id is
	 * dropped, and the next job starts if one remains.
	 */
	private void publishTopicFailed(Message msg) {
		final FileUploader fileUploader = (FileUploader) msg.obj;
		publishTopicList.remove(fileUploader);
		if (fileUploader != null) {
			if(ClubDraftDb.getInstance().draftIsExist(fileUploader.getDraftId())){
				ClubDraftDb.getInstance().updateDraft(fileUploader.getDraftId());
			}
		}
		String topicId = fileUploader.getTopicId();
		// Stays 0 when the job's topic id is empty.
		int apiTopicId =0;
		if(!TextUtils.isEmpty(topicId)){
			apiTopicId =NumberFormatUtil.parseInt(topicId);
		}
		showDraftRedBg(msg);
		draftProgress(-1,fileUploader.getDraftId());
		for(int index =0;index <listeners.size();index++){
			UploadListener uploadListener =listeners.get(index);
			// For failures from IMAGE_COMPRESS or IMAGE_UPLOAD, arg1 is HANDLE_FAILURE, so the
			// objId passed in the next call is "-1". UPLOAD_FAILURE messages built with
			// obtainMessage leave arg1 at 0, which gives "0".
			uploadListener.onUploadFinish(fileUploader.getDraftId(),apiTopicId,false);
			// On failure message is String.valueOf(msg.obj) and objId is arg1. On success they
			// are the result message and the topic id.
			uploadListener.onUploadFinish(fileUploader.getType(),fileUploader.getTopicId(), fileUploader.getReplyFloor(),String.valueOf(msg.obj),String.valueOf(msg.arg1),false);
		}

		// Only failures posted with a bundle carry text. Image-step failures, the delayed publish
		// failures and a non-zero returncode carry none, so no toast is shown for them here.
		Bundle data = msg.getData();
		String toastString ="";
		if(data != null && !TextUtils.isEmpty(data.getString(ERROR_MESSAGE_KEY))){
			toastString= data.getString(ERROR_MESSAGE_KEY);
		}
		if (!TextUtils.isEmpty(toastString)) {
			AHCustomToast.makeTextShow(mcontext, 0,
					toastString);
		}

		// Drops other queued entries with the failed job's draft id (compared ignoring case), so
		// the same draft is not started again straight after failing.
		if (publishTopicList != null && !publishTopicList.isEmpty()) {
			if (fileUploader != null) {
				List<FileUploader> temp = new ArrayList<FileUploader>();
				for (FileUploader uploader : publishTopicList) {
					if (uploader != null
							&& uploader.getDraftId().equalsIgnoreCase(
							fileUploader.getDraftId())) {
						temp.add(uploader);
					}
				}
				if (!temp.isEmpty()) {
					publishTopicList.removeAll(temp);
				}
			}
		}
		if(publishTopicList != null && !publishTopicList.isEmpty()){
			startRunningPublishTopicJob();
		}
	}

	/**
	 * 发起压缩请求
	 * @param job 上传实体
	 * @param srcImage 原始地址
	 */
	private void imageCompress(final FileUploader job, final String srcImage) {
		// Without a job or a source path, no step message is posted.
		if (job == null || TextUtils.isEmpty(srcImage)) {
			return;
		}
		ImageHandleUtil.setImagePathForPublish(mcontext, srcImage, new ImageHandleUtil.ImageCompressStatusListener() {
			@Override
			public void onSuccess(String compressImage) {
				LogUtils.e(TAG, "====compress  " + compressImage);
				PvAnalyticsUtil.createSendTopicTraceClickPv(13, job != null ? job.getDraftId() : "", "图片压缩成功 " + srcImage);
				// The compressed path must be saved into smallImg before the IMAGE_COMPRESS
				// message is posted, because the upload step reads smallImg.
				imageCompressSuccess(job,srcImage,compressImage);
				sendMessage(IMAGE_COMPRESS,job,UPLOAD_SUCCESS);
			}

			@Override
			public void onFailure() {
				sendMessage(IMAGE_COMPRESS,job,HANDLE_FAILURE);
				PvAnalyticsUtil.createSendTopicTraceClickPv(14, job != null ? job.getDraftId() : "", "图片压缩失败" + srcImage);
				PvAnalyticsUtil.createSendTopicTraceClickPv(18, job != null ? job.getDraftId() : "", "帖子发送失败" + srcImage);
			}
		});
	}
	/**
	 * 更新压缩图片路径
	 * @param job 图片加载实体
	 * @param srcPath 源路径
	 * @param newFilePath 新路径
	 */
	private void imageCompressSuccess(FileUploader job, String srcPath, String newFilePath) {
		// Every entry whose original image path equals srcPath (ignoring case) gets the compressed
		// path, so repeated copies of one image share a single compressed file.
		if (job == null || TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(newFilePath)) {
			return;
		}

		final CopyOnWriteArrayList<PublishEntity> entities = job.getImageAndTextList();
		for (PublishEntity entity : entities) {
			if (entity.getImage().equalsIgnoreCase(srcPath)) {
				entity.setSmallImg(newFilePath);
			}
		}
	}

	/**
	 * 上传图片
	 * @param job
	 * @param entity
	 */
	private void imageUpload(final FileUploader job, final PublishEntity entity) {
		if (job == null || entity == null) {
			return;
		}
		// Entries that are not images, or that already have a server URL, are reported as uploaded
		// right away, which moves the cursor on.
		if(entity.getType() != 1 || !TextUtils.isEmpty(entity.getReturnUrl()) ){
			sendMessage(IMAGE_UPLOAD,job,UPLOAD_SUCCESS);
			return;
		}
		// The upload route is picked by the shared flag. The UploadImageTopicServant route sends
		// the device id, and falls back to the current time in milliseconds when there is no
		// context.
		if(mIsPackageInterfaceError){
			UploadImgServant uploadImgServant = new UploadImgServant();
			uploadImgServant.setAntiHijackEnable(false);
			uploadImgServant.setRetryPolicyEnable(false);
			uploadImgServant.getRequestParams(queuePublishTopic, entity.getSmallImg(), new UploadImageListener(job, entity));
		}else{
			UploadImageTopicServant uploadImgServant = new UploadImageTopicServant();
			uploadImgServant.setAntiHijackEnable(false);
			uploadImgServant.setRetryPolicyEnable(false);
			String uuid= System.currentTimeMillis()+"";
			if (mcontext!=null){
				uuid=AHDeviceUtils.getDeviceId(mcontext);
			}
			uploadImgServant.getRequestParams(uuid, entity.getSmallImg(), new UploadImageListener(job, entity));
		}
	}

	/**
	 * 上传问题图片
	 * @param job
	 * @param entity
	 */
	private void imageUploadAsk(final FileUploader job, final PublishEntity entity) {
		if (job == null || entity == null) {
			return;
		}
		// Same skip rule as imageUpload. Question images have a single endpoint and no second
		// route.
		if(entity.getType() != 1 || !TextUtils.isEmpty(entity.getReturnUrl()) ){
			sendMessage(IMAGE_UPLOAD,job,UPLOAD_SUCCESS);
			return;
		}

		UploadImageAskServant uploadImgServant = new UploadImageAskServant();
		uploadImgServant.setAntiHijackEnable(false);
		uploadImgServant.setRetryPolicyEnable(false);
		uploadImgServant.getRequestParams(entity.getSmallImg(), new ResponseListener<com.calbedor.main.club.bean.Result<String>>() {
			@Override
			public void onReceiveData(com.calbedor.main.club.bean.Result<String> result, EDataFrom eDataFrom, Object o) {
				// The returned string is the server URL, stored for every entry with this
				// compressed path.
				imageUploadSuccess(job,entity.getSmallImg(),result.getResult());
				sendMessage(IMAGE_UPLOAD,job,UPLOAD_SUCCESS);
				PvAnalyticsUtil.createSendTopicTraceClickPv(15, job != null ? job.getDraftId() : "", "图片上传成功");
			}

			@Override
			public void onFailure(AHError ahError, Object o) {
				super.onFailure(ahError, o);
				PvAnalyticsUtil.createSendTopicTraceClickPv(16, job != null ? job.getDraftId() : "",
						ahError != null ? "问答图片上传失败  " + ahError.errorcode + "  : " + ahError.errorMsg : "问答图片上传失败");
				PvAnalyticsUtil.createSendTopicTraceClickPv(18, job != null ? job.getDraftId() : "",
						ahError != null ? "问答帖子发送失败  " + ahError.errorcode + "  : " + ahError.errorMsg : "问答帖子发送失败");
				// Code 122 prompts a new login and code 124 prompts phone binding. The failure
				// step is posted in every case.
				if(ahError.errorcode == 122){
					UserHelper.showRelogin();
				}else if(ahError.errorcode == 124){
					UserHelper.invokeBindPhone();
				}
				sendMessage(IMAGE_UPLOAD,job,HANDLE_FAILURE);
			}
		});
	}

	private void imageUploadSuccess(FileUploader job, String srcPath, String pathResult) {
		// Records the server URL on every entry whose compressed path matches, then copies it into
		// the topic card at the same index. This relies on the entity list and topiccards being
		// parallel by index: a match at entry 3 writes topiccards.get(3).
		if (job == null || TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(pathResult)) {
			return;
		}
		final CopyOnWriteArrayList<PublishEntity> entities = job.getImageAndTextList();
		for (PublishEntity entity : entities) {
			if (entity.getSmallImg().equalsIgnoreCase(srcPath)) {
				entity.setReturnUrl(pathResult);
			}
		}

		for (int i = 0; i < entities.size(); i++) {
			PublishEntity entity = entities.get(i);
			if (entity.getSmallImg().equalsIgnoreCase(srcPath)) {
				setReturnUrl2NewPublicTopic(job, pathResult, i);
			}
		}
	}

	/**
	 * 图片内容的Url有空值时返回true，此时Json发不出去
	 * @return
	 */

	private boolean checkObjUrl(NewPublishTopic topic){
		// Returns true if any image card (ctype 1) has an empty URL. Example: cards [text, image
		// with URL ""] give true, and publishTopic then fails the job instead of sending it.
		boolean result=false;
		ArrayList<NewTopicCard> objList=topic.getTopiccards();
		for (int i=0 ; i<objList.size();i++) {
			NewTopicCard topicCard = objList.get(i);
			if (topicCard.getCtype() == 1) { // 图片
				String url = topicCard.getUrl();
				if (TextUtils.isEmpty(url)) {
					result=true;
				}
			}
		}
		LogUtils.d(TAG,"-------------checkObjUrl---------------"+result);
		return result;
	}


	/**
	 * Success toast text by job type. Reply and ask types get an empty string, so
	 * publishTopicSuccess shows no toast for them.
	 */
	private String getTopicMessage(int mType) {
		String message = "";
		switch (mType) {
			case NEW_TOPIC_RENWU:
			case NEW_TOPIC:
			case DRAFT_NEW_TOPIC:
			case ARTICLE_NEW:
				message = "发帖成功";
				break;
			case MODIFY_TOPIC:
			case DRAFT_MODIFY_TOPIC:
				message = "修改成功";
				break;
			default:
				break;
		}
		return message;
	}


	private void publishTopic(final FileUploader job) {
		// Sends the finished content. The two ask types rebuild the cards as named entries for
		// PublishAskTopicServant; every other type posts the topic through PublisTopicServant to
		// the create or update URL. Results return to the handler as HANDLE_SUCCESS, with the new
		// id in arg1, or as UPLOAD_FAILURE.
		final NewPublishTopic topic = job.getmNewPublishTopic();
        if(job.getType() == NEW_TOPIC_ASK || job.getType() == DRAFT_NEW_ASK) {
			ArrayList<NewTopicCard> newTopicCards = topic.getTopiccards();

			List<NewTopicAskEntity> askEntities = new ArrayList<>();

			for(NewTopicCard topicCard : newTopicCards){
				NewTopicAskDataEntity askDateEntity = new NewTopicAskDataEntity();
				askDateEntity.setText(topicCard.getDes());
				askDateEntity.setUrl(topicCard.getUrl());

				NewTopicAskEntity askEntity = new NewTopicAskEntity();
				askEntity.setEntity(askDateEntity);

				// Cards with a ctype other than 1 or 2 are added without a name.
				if(topicCard.getCtype() == 1) {
					askEntity.setName("image");
				}else if(topicCard.getCtype() == 2){
					askEntity.setName("html");
				}
				askEntities.add(askEntity);
			}
			PublishAskTopicServant askTopicServant = new PublishAskTopicServant();
			askTopicServant.getRequestParams(job.getTopicId(), askEntities, new ResponseListener<com.calbedor.main.club.bean.Result<String>>() {
				@Override
				public void onReceiveData(com.calbedor.main.club.bean.Result<String> stringResult, EDataFrom eDataFrom, Object o) {
					// returncode 0 means success. The result string is the new id, and it is saved
					// on the job before the handler runs.
					if(stringResult.returncode == 0){
						PvAnalyticsUtil.createSendTopicTraceClickPv(17, job != null ? job.getDraftId() : "", "帖子发送成功");
						job.setTopicId(stringResult.result);
						Message msg = Message.obtain();
						// arg1 carries the new topic id.
						msg.what = HANDLE_SUCCESS;
						msg.arg1 = NumberFormatUtil.parseInt(stringResult.result);
						msg.obj = job;
						mHandler.sendMessage(msg);
					} else {
						PvAnalyticsUtil.createSendTopicTraceClickPv(18, job != null ? job.getDraftId() : "",
								"帖子发送失败 " + stringResult.returncode);

						AHCustomToast.makeTextShow(mcontext, 0,
								TextUtils.isEmpty(stringResult.message) ? "回答问题失败" : stringResult.message);
						// Removes the first queued job whose topic id equals this one's, before
						// the failure message is posted. publishTopicFailed later removes entries
						// by draft id as well.
						if(publishTopicList != null && !publishTopicList.isEmpty()){
							int index = -1;
							for(int idx =0;idx<publishTopicList.size();idx++){
								FileUploader temp = publishTopicList.get(idx);
								if(temp.getTopicId().equalsIgnoreCase(job.getTopicId())){
									index = idx;
									break;
								}
							}
							if(index >=0 ){
								publishTopicList.remove(index);
							}
						}
						Bundle bundle = new Bundle();
						bundle.putString(ERROR_MESSAGE_KEY,TextUtils.isEmpty(stringResult.message)?
								"回答问题失败":stringResult.message);
						Message message = mHandler.obtainMessage();
						message.what = UPLOAD_FAILURE;
						message.obj = job;
						message.setData(bundle);
						mHandler.sendMessage(message);
					}
				}

				@Override
				public void onFailure(AHError error, Object o) {
					super.onFailure(error, o);
					PvAnalyticsUtil.createSendTopicTraceClickPv(18, job != null ? job.getDraftId() : "",
							error != null ? "帖子发送失败 " + error.errorcode + " : " + error.errorMsg : "帖子发送失败");
					if(publishTopicList != null && !publishTopicList.isEmpty()){
						int index = -1;
						for(int idx =0;idx<publishTopicList.size();idx++){
							FileUploader temp = publishTopicList.get(idx);
							if(temp.getTopicId().equalsIgnoreCase(job.getTopicId())){
								index = idx;
								break;
							}
						}
						if(index >=0 ){
							publishTopicList.remove(index);
						}
					}
					Bundle bundle = new Bundle();
					bundle.putString(ERROR_MESSAGE_KEY,error != null && !TextUtils.isEmpty(error.errorMsg) ?
							error.errorMsg:"回答问题失败");
					Message message = mHandler.obtainMessage();
					message.what = UPLOAD_FAILURE;
					message.obj = job;
					message.setData(bundle);
					mHandler.sendMessage(message);
				}
			});
        } else {
            NewTopicMain newTopMain = topic.getTopicmain();
            // NetConstant.USER_AGENT is written into the topic before it is sent.
            newTopMain.setAutohomeua(NetConstant.USER_AGENT);
			int topicId = newTopMain.getTopicid();
            // Topic id 0 means a new post. Any other id edits that topic through updateUrl.
            final String url = topicId == 0 ? publishUrl : updateUrl;
			// If any image card lacks a server URL, no request is sent and the job fails after
			// 3000 ms, with no error text.
			if (checkObjUrl(topic)){
				Message message =mHandler.obtainMessage();
				message.what=UPLOAD_FAILURE;
				message.obj=job;
				mHandler.sendMessageDelayed(message,3000);
				return;
			}
			LogUtil.e(TAG, "-----getQueue------getTopicId---" + job.getTopicId()+"  "+job.getTitle()+"   "+job.getDraftId());
			new PublisTopicServant(topic).getRequestParams(queuePublishTopic, url,
					new ResponseListener<String>() {

						@Override
						public void onReceiveData(String s, EDataFrom eDataFrom,
                                                  Object o) {
                            try {
                                // Recorded as sent as soon as any response arrives, before the
                                // body is checked.
                                PvAnalyticsUtil.createSendTopicTraceClickPv(17, job != null ? job.getDraftId() : "", "帖子发送成功");

                                LogUtil.e(TAG, "-publishTOpic-------result-" + s);
                                final JSONObject json = new JSONObject(s);
                                // Success needs returncode RESULT_OK and a positive result id. A
                                // missing or non-positive result throws a JSONException, which
                                // takes the same path as unparsable JSON and sends a fixed
                                // parse-failure text.
                                int rc = json.optInt(RESULT_CODE);
                                if (rc == RESULT_OK) {
                                    int result ;
                                    if( json.optInt(RESULT)!= 0){
                                        result = json.optInt(RESULT);
                                    }else{
                                        result = json.optInt(RESULT);
                                    }
                                    if (result <= 0) {
                                        throw new JSONException("id有误");
                                    }

                                    job.setTopicId("" + result);
                                    Message msg =Message.obtain();
                                    msg.what =HANDLE_SUCCESS;
                                    msg.arg1 =result;
                                    msg.obj =job;
                                    mHandler.sendMessage(msg);
                                } else {
                                    // A non-zero returncode fails the job without error text.
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = UPLOAD_FAILURE;
                                    msg.obj = job;
                                    mHandler.sendMessage(msg);
                                }
                            } catch (JSONException e) {
                                PvAnalyticsUtil.createSendTopicTraceClickPv(18, job != null ? job.getDraftId() : "",
                                        "帖子发送失败 " + e.getMessage());
                                e.printStackTrace();
                                Message msg = mHandler.obtainMessage();
                                msg.what = UPLOAD_FAILURE;
                                msg.obj = job;
                                Bundle b = new Bundle();
                                b.putString(ERROR_MESSAGE_KEY, "解析json失败");
                                msg.setData(b);
                                mHandler.sendMessage(msg);

                            }

                        }

						@Override
						public void onFailure(AHError error, Object o) {
							super.onFailure(error, o);
							PvAnalyticsUtil.createSendTopicTraceClickPv(18, job != null ? job.getDraftId() : "",
									error != null ? "帖子发送失败 " + error.errorcode + " : " + error.errorMsg : "帖子发送失败");
                            // Code 122 asks the user to log in again and code 124 asks for phone
                            // binding; both then get a delayed failure without a toast. Any other
                            // code posts TOAST_STRING with the code in arg2, then the failure 3000
                            // ms later, and records the code in analytics.
                            int errorCode = error.errorcode;
                            if (errorCode == 122) {
                                UserHelper.showRelogin();
                            } else if (errorCode == 124){
                                UserHelper.invokeBindPhone();
                            }else {
                                Message msg = mHandler.obtainMessage();
                                msg.what = TOAST_STRING;
                                msg.arg2 = errorCode;
                                msg.obj = job;
                                Bundle bundle = new Bundle();
                                // CANNOT_PUBLISH_TOPIC while editing (topicId not 0) gets the
                                // fixed banned text instead of the server message.
                                if (error.errorcode == CANNOT_PUBLISH_TOPIC && topicId != 0) {
                                    bundle.putString(ERROR_MESSAGE_KEY, YOU_CANNOT_PUBLISH_TOPIC);
                                } else {
                                    bundle.putString(ERROR_MESSAGE_KEY, error.errorMsg);
                                }
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                                Message m = mHandler.obtainMessage();
                                m.what = UPLOAD_FAILURE;
                                m.obj = job;
                                // Posted 3000 ms after the toast message, so the toast or alert is
                                // handled before publishTopicFailed runs.
                                mHandler.sendMessageDelayed(m,3000);
                                recordPublishTopicFailed(errorCode);
                                return;
                            }

                            Message m = mHandler.obtainMessage();
                            m.what = UPLOAD_FAILURE;
                            m.obj = job;
                            mHandler.sendMessageDelayed(m,3000);
							recordPublishTopicFailed(errorCode);
						}
					});
		}
	}

	/**
	 * Builds userid, objectid and typeid at positions 1 to 3, the same order
	 * recordPublishTopicSuccess uses.
	 */
	private ClubUmsParam generatePVEventForPublish(int objectId,int typeId){
		ClubUmsParam params = new ClubUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()),
				1);
		params.put("objectid", String.valueOf(objectId),
				2);
		params.put("typeid", String.valueOf(typeId),
				3);
		return params;
	}

	/**
	 * Same as addReceive.
	 */
	public  void OnReceive(UploadListener obj) {
		addReceive(obj);
	}

	public  void addReceive(UploadListener obj) {
		// Ignores null and any listener already registered, so each listener is called once per
		// event.
		if (obj != null && !listeners.contains(obj)) {
			listeners.add(obj);
		}
	}


	public  void removeReceive(UploadListener obj) {
		if (listeners != null && listeners.contains(obj)) {
			listeners.remove(obj);
		}
	}

	/**
	 * Of these callbacks, this class calls only onUploading, both onUploadFinish overloads and
	 * onSuccessCallback, all on the handler's thread.
	 */
	public static interface UploadListener {
		/**
		 * 开始上传
		 * @param draftId 草稿箱标识id
		 * @param progress
		 */
		void onUploadStart(String draftId, int progress);

		/**
		 * 上传结束 根据是否成功 调用相应得的方法
		 * @param draftId
		 * @param topicId
		 * @param isOkToDo
		 */
		void onUploadFinish(String draftId, int topicId, boolean isOkToDo);

		/**
		 * 上传中
		 * @param draftId
		 * @param progress
		 */
		void onUploading(String draftId,String progress);

		void onBackReplyJson(String replyJson);

		void onUploadFinish(int type, String topicId, int replyFloor, String message,String objId,boolean result);

		void onNotifyList();

		/**
		 * 上传成功时回调的方法
		 * @param topicId
		 * @param title
		 * @param bbsId
		 */
		void onSuccessCallback(String topicId,String title,String content,String bbsId);
	}

	/**
	 * 更新图片 在Content 里标志
	 * @param job
	 * @param path
	 * @param currentPosition
	 */
	private void setReturnUrl2NewPublicTopic(FileUploader job, String path,int currentPosition) {
		// Writes the uploaded URL into the topic card at the given index. An index beyond
		// topiccards throws IndexOutOfBoundsException.
		NewPublishTopic topic = job.getmNewPublishTopic();
		if (topic != null) {
			ArrayList<NewTopicCard> topiccards = topic.getTopiccards();
			NewTopicCard topicCard = topiccards.get(currentPosition);
			topicCard.setUrl(path);
		}
	}


	/**
	 * 发送广播，在外面发广播
	 */
	private void publishTopicSuccess(Message msg) {
		// Handles a published job. It deletes the local draft, shows a toast, records analytics,
		// broadcasts progress and notifies listeners, then removes every queued entry with the
		// job's draft id and starts the next job. Any exception, such as an empty topiccards list
		// when the first card's text is read, is printed and stops the remaining steps, including
		// the start of the next job.
		try {
			final FileUploader fileUploader = (FileUploader) msg.obj;
			deleteClubDraft(msg);
			String message = getTopicMessage(fileUploader.getType());
			if (!TextUtils.isEmpty(message)) {
				AHCustomToast.makeTextShow(mcontext, 1, message);
			}

			generateTopicClickPV(TextUtils.isEmpty(fileUploader.getTopicId()) ? "0" : String.valueOf(fileUploader.getTopicId()), fileUploader.getType());


			// DRAFT_MODIFY_TOPIC matches this first test, so only MODIFY_TOPIC reaches the else
			// branch. Example: type 16 broadcasts under its draft id, while type 15 broadcasts
			// under its topic id.
			if (fileUploader.getType() == DRAFT_NEW_TOPIC || fileUploader.getType() ==DRAFT_MODIFY_TOPIC) {
				// 草稿箱发帖
				draftProgress(100, fileUploader.getDraftId());
			}else if(fileUploader.getType() == MODIFY_TOPIC || fileUploader.getType() == DRAFT_MODIFY_TOPIC){
				// 修改帖子
				draftProgress(100, String.valueOf(fileUploader.getmNewPublishTopic().getTopicmain().getTopicid()));
			}
			if (listeners != null && listeners.size() > 0) {
					Iterator<UploadListener> iterator = listeners.iterator();
					while (iterator.hasNext()) {
						UploadListener listener = iterator.next();
						listener.onUploadFinish(fileUploader.getDraftId(),NumberFormatUtil.parseInt(fileUploader.getTopicId()),true);
						listener.onUploadFinish(fileUploader.getType(),fileUploader.getTopicId(), fileUploader.getReplyFloor(),getTopicMessage(fileUploader.getType()),fileUploader.getTopicId(),true);
						// The content passed to onSuccessCallback is the first card's description.
						String content = fileUploader.getmNewPublishTopic().getTopiccards().get(0).getDes();
						listener.onSuccessCallback(fileUploader.getTopicId(),fileUploader.getTitle(),content, fileUploader.getBbsId());
					}
			}

			//发送完成之后就要去除，执行，然后下一个

			if (publishTopicList != null && !publishTopicList.isEmpty()) {
				if (fileUploader != null) {
					List<FileUploader> temp = new ArrayList<FileUploader>();
					for (FileUploader uploader : publishTopicList) {
						if (uploader != null && uploader.getDraftId().equalsIgnoreCase(fileUploader.getDraftId())) {
							temp.add(uploader);
						}
					}
					if (!temp.isEmpty()) {
						publishTopicList.removeAll(temp);
					}
				}
			}
			if (publishTopicList != null && !publishTopicList.isEmpty()) {
				startRunningPublishTopicJob();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private void updatePublishTopicPercent(int type, int percent, String draftid) {
		LogUtils.e(TAG, "+++++ percent  " + percent);
		// The reply types DRAFT_REPLY_TOPIC and NEW_REPLY_TOPIC send no progress at all. Other
		// types notify each listener with the percent as text and broadcast it to the draft box.
		if (type != DRAFT_REPLY_TOPIC && type != NEW_REPLY_TOPIC) {
			if (listeners != null && listeners.size() > 0) {
				for (UploadListener listener : listeners) {
					listener.onUploading( draftid,""+percent);
				}
			}
			//草稿箱进度
			draftProgress(percent, draftid);
		}

	}

	/**
	 * 广播草稿箱的上传进度
	 * @param progress
	 * @param draftId
	 */
	private void draftProgress(int progress, String draftId) {
		// Broadcast read by the draft box. Progress is sent as a string, 100 on success and -1 on
		// failure, and draftId holds a topic id for MODIFY_TOPIC.
		Intent intent = new Intent();
		intent.setAction(ACTION_UPLOAD_TOPIC_PROGRESS);
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra("progress", "" + progress);
		intent.putExtra("draftId", draftId);
		IntentHelper.sendBroadcast(mcontext, intent);
	}

	/**
	 * @param typeId 传过来的特定值来引入不同的objectId
	 */
	private void generateTopicClickPV(String objectId, int typeId) {
		// Local copies with the same values as the class constants. They map the job type to the
		// analytics typeid: 1 or 5 give "2" plus a user_behavior event, 2 gives "6", 15 or 16 give
		// "7", and 9 gives "9"; any other type records nothing.
		final int NEW_TOPIC = 1;
		final int DRAFT_NEW_TOPIC = 2;
		final int MODIFY_TOPIC = 15;
		final int DRAFT_MODIFY_TOPIC = 16;
		final int ARTICLE = 9;//论坛发布文章
		if (typeId == NEW_TOPIC || NEW_TOPIC_RENWU == typeId) {
			createPvParamsForUserBehavior(1, 0, 0, 0, objectId);
			recordPublishTopicSuccess(objectId, "2");
		} else if(typeId ==DRAFT_NEW_TOPIC){
			recordPublishTopicSuccess(objectId, "6");
		}
		else if (typeId == MODIFY_TOPIC || typeId == DRAFT_MODIFY_TOPIC) {
			//发送发帖成功的统计。
			recordPublishTopicSuccess(objectId, "7");
		}else if(typeId == ARTICLE){
			recordPublishTopicSuccess(objectId, String.valueOf(ARTICLE));
		}
	}

	/**
	 *
	 * @param objectId topicId 或者 文章(发成功来自论坛) Id
	 * @param typeId 新发帖 和草稿箱发帖
	 */
	private void recordPublishTopicSuccess(String objectId, String typeId) {
		// 发帖成功统计
		UmsParams umsParams = new UmsParams();
		umsParams.put("userid", String.valueOf(UmsAnalytics.getUserId()),
				1);
		umsParams.put("objectid", objectId,
				2);
		umsParams.put("typeid", typeId,
				3);
		umsParams.put("pluginname", "com.calbedor.main.club",
				9);
		umsParams.put("pluginversion", "1.9.5",
				10);
		// Sends event club_send_posts with its parameters at fixed positions 1, 2, 3, 9 and 10.
		UmsAnalytics.postEventWithParams("club_send_posts",
				umsParams);
	}

	/**
	 * 查询该草稿箱是否存在
	 * @param draftId
	 * @return
	 */
	private boolean isExistClubDraft(String draftId) {
		boolean bl = false;
		// Asks the draft provider whether draftId exists. The answer is false unless the reply is
		// JSON with returncode 0 and result.isexist true; an empty reply or any parse error also
		// gives false.
		Uri uri = Uri.parse(draft_url + "/queryexist").buildUpon()
				.appendQueryParameter("draftid", draftId).build();

		String str = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				int code = json.optInt("returncode");
				if (code == 0 && json.has("result")) {
					JSONObject data = json.getJSONObject("result");
					bl = data.getBoolean("isexist");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bl;
	}

	/**
	 * 删除草稿
	 * @param draftId
	 * @return
	 */
	private boolean deleteClubById(String draftId) {
		boolean bl = false;
		// True only when the provider answers with JSON whose returncode is 0. An empty reply or
		// bad JSON gives false.
		Uri uri = Uri.parse(draft_url + "/delete").buildUpon()
				.appendQueryParameter("draftid", draftId).build();

		String str = PluginDataHelper.getData(uri);
		if (!TextUtils.isEmpty(str)) {
			try {
				JSONObject json = new JSONObject(str);
				int code = json.optInt("returncode");
				if (code == 0) {
					bl = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bl;
	}

	/**
	 * 删除草稿
	 */
	private void deleteClubDraft(Message msg) {
		FileUploader fileUploader = (FileUploader)msg.obj;
		if(fileUploader !=null){
			String draftId = fileUploader.getDraftId();
			// Deletion and its log run only when the draft exists. The draft message count is
			// updated only if the deletion succeeded, while the log records the outcome either
			// way.
			boolean isExistDraft = isExistClubDraft(draftId);
			if(isExistDraft){
				boolean isDeleteOk = deleteClubById(draftId);
				if(isDeleteOk){
					MessageHelper.insertDraftMessage(2);
				}
				// 记录删除草稿的日志
				String publishTime = DateTimeUtil.getCurrentTime(
						"yyyy-MM-dd HH:mm:ss");

				String msgError = "时间："+publishTime+"--"+"用户id="+UmsAnalytics.getUserId()+"删除草稿箱（草稿箱id="+fileUploader.getDraftId()+"）状态="+isDeleteOk;
				AHLogSystem.reportErrorLog("" + UmsAnalytics.getUserId(), "",
						null, 1, null, "",
						133000, 133015,msgError , "");
			}
		}
	}
	/**
	 * Records a failed publish, with the server error code as objectid.
	 */
	private void recordPublishTopicFailed(int errorCode) {
		// 发帖失败统计
		UmsParams umsParams = new UmsParams();
		umsParams.put("pluginname", "com.calbedor.main.club",
				9);
		umsParams.put("pluginversion", "1.9.5",
				10);
		umsParams.put("userid", "" + UmsAnalytics.getUserId(),
				1);
		umsParams.put("objectid", errorCode + "",
				2);
		UmsAnalytics.postEventWithParams("club_send_posts_failed",
				umsParams);
	}

	/**
	 * 显示红点，在外面发消息
	 */
	private void showDraftRedBg(Message msg) {
		// Posts draft message 1 and a message-count broadcast so the draft box can mark the failed
		// draft. It is skipped when there is no job or context.
		FileUploader fileUploader = (FileUploader)msg.obj;
		if(fileUploader != null && mcontext != null){
			MessageHelper.insertDraftMessage(1);
			IntentHelper.sendBroadcast(mcontext, new Intent("com.cublic.autohome.msgcount.action"));
		}
	}

	public static void createPvParamsForUserBehavior(int type, final int userId1,
													 int seriesId, int specId, String objId) {
		try {
			// Posts a user_behavior event with typeid, both user ids, series, spec, current
			// location and object id at positions 1 to 8. Any exception is logged and dropped.
			UmsParams umsParams = new UmsParams();
			umsParams.put("typeid", String.valueOf(type),
					1);
			umsParams.put("userid1", String.valueOf(userId1),
					2);
			umsParams.put("userid2", String.valueOf(UmsAnalytics.getUserId()),
					3);
			umsParams.put("seriesid", String.valueOf(seriesId),
					4);
			umsParams.put("specid", String.valueOf(specId),
					5);
			umsParams.put("lot", LocationHelper.getInstance().getCurrentLongitude(),
					6);
			umsParams.put("lat", LocationHelper.getInstance().getCurrentLatitude(),
					7);
			umsParams.put("objectid", objId,
					8);
			UmsAnalytics.postEventWithParams("user_behavior",
					umsParams);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
	}


	/**
	 * Result handler for one image upload through either topic servant. It keeps the job and the
	 * entry, so a failed first attempt can be retried on the other route.
	 */
	private class UploadImageListener extends ResponseListener<com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result<String>>{

		FileUploader mJob;
		PublishEntity mEntity;
		public UploadImageListener(FileUploader job, PublishEntity entity) {
			mJob =job;
			mEntity =entity;
		}

		@Override
		public void onReceiveData(com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result<String> result, EDataFrom eDataFrom, Object o) {
			// A success resets the route, so the next image tries UploadImageTopicServant again.
			mIsPackageInterfaceError = false;
			LogUtils.e(TAG, "====upload  " + result.getResult());
			imageUploadSuccess(mJob,mEntity.getSmallImg(),result.getResult());
			sendMessage(IMAGE_UPLOAD,mJob,UPLOAD_SUCCESS);
			PvAnalyticsUtil.createSendTopicTraceClickPv(15, mJob != null ? mJob.getDraftId() : "", "图片上传成功");

		}
		@Override
		public void onFailure(AHError error, Object o) {
			super.onFailure(error, o);
			PvAnalyticsUtil.createSendTopicTraceClickPv(16, mJob != null ? mJob.getDraftId() : "",
					error != null ? "图片上传失败 " + error.errorcode + "  : " + error.errorMsg : "图片上传失败");
			PvAnalyticsUtil.createSendTopicTraceClickPv(18, mJob != null ? mJob.getDraftId() : "",
					error != null ? "帖子发送失败  " + error.errorcode + "  : " + error.errorMsg : "帖子发送失败");
			if(error.errorcode == 122){
				UserHelper.showRelogin();
				sendMessage(IMAGE_UPLOAD,mJob,HANDLE_FAILURE);
			}else if(error.errorcode == 124){
				UserHelper.invokeBindPhone();
				sendMessage(IMAGE_UPLOAD,mJob,HANDLE_FAILURE);
			}else{
				// If the flag is already set, this is the second failure in a row: the job fails,
				// and the error text is shown 3000 ms later, with a plain network error replaced
				// by a fixed image-send failure text. On a first failure, the flag is set and the
				// same entry is uploaded again through UploadImgServant.
				if(mIsPackageInterfaceError){
					sendMessage(IMAGE_UPLOAD,mJob,HANDLE_FAILURE);
					if(error != null && !TextUtils.isEmpty(error.errorMsg)){
						if("Network Error!".equalsIgnoreCase(error.errorMsg)){
							error.errorMsg = "发图失败";
						}
					}
					Message msg = mHandler.obtainMessage();
					msg.what = TOAST_STRING;
					msg.obj = mJob;
					Bundle bundle = new Bundle();
					bundle.putString(ERROR_MESSAGE_KEY,error.errorMsg);
					msg.setData(bundle);
					mHandler.sendMessageDelayed(msg,3000);
				}else{
					mIsPackageInterfaceError = true;
					imageUpload(mJob, mEntity);
				}
			}
		}
	}
}
