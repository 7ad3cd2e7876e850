/*
 * Runs a four-step video topic publish: create the upload info, upload the video file, upload the
 * cover image, then save the topic. Each step reports success or failure to one
 * UploadVideoListener, tagged with its step number. Each method runs just one step, and none of
 * them starts the next, so the caller must call the next method after onSuccess for the previous
 * step. Progress from all four steps is mapped onto one 0–100 scale: create 0–10, video 10–50,
 * cover 50–90, save 90–100. The singleton holds the state that steps share: the VideoBean, the
 * device id, the retry counter and the flag that switches the cover upload to the other image
 * interface.
 */
package com.calbedor.main.club.utils;

import android.text.TextUtils;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.bean.VideoBean;
import com.calbedor.main.club.servant.UploadImageTopicServant;
import com.calbedor.main.club.servant.VideoTopicCreateServant;
import com.calbedor.main.club.servant.VideoTopicSaveServant;
import com.calbedor.main.club.servant.VideoTopicUploadServant;
import com.calbedor.mainlib.business.cardbox.nonoperate.bean.Result;
import com.calbedor.mainlib.business.club.servant.UploadImgServant;
import com.calbedor.net.AHRequestQueue;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

/**
 * 上传视频话题
 *
 */
public class UploadVideoTopicManager {
    private UploadVideoListener mListener;
    private VideoBean mVideoBean;
    private String mDevicesId;
    /**
     * Created lazily on the first getInstance call; the public constructor also allows separate
     * instances that do not share this state.
     */
    private static UploadVideoTopicManager instance;
    /**
     * Becomes true after the first cover upload failure and is never set back to false in this
     * class, so later cover uploads go straight to UploadImgServant.
     */
    private boolean mIsPackageInterfaceError;
    /**
     * Counts how many times uploadVideoFile resubmits the video. Only setUploadCount changes it
     * besides the retry, so a new upload starts with whatever count remains unless it is reset
     * first.
     */
    private int uploadCount = 0;

    public static UploadVideoTopicManager getInstance() {
        if(instance == null) {
            instance = new UploadVideoTopicManager();
        }
        return instance;
    }

    public UploadVideoTopicManager() {

    }

    public void setDevicesId(String devicesId) {
        this.mDevicesId = devicesId;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.mVideoBean = videoBean;
    }

    public void setListener(UploadVideoListener listener) {
        this.mListener = listener;
    }

    public void setUploadCount(int uploadCount) {
        this.uploadCount = uploadCount;
    }

    /**
     * 创建/获取视频上传信息
     */
    public void createVideoUploadInfo() {
        // Without a VideoBean, each step method returns at once and the listener hears nothing.
        if(mVideoBean != null) {
            VideoTopicCreateServant createServant = new VideoTopicCreateServant();
            createServant.getRequestParams(mVideoBean, new ResponseListener<VideoBean>() {
                public void onProgress(double writeenBytes, double totalBytes, Object tag) {
                    if(mListener != null) {
                        // Takes the written fraction times 10, truncated: 0.55 gives 5, so this
                        // step fills 0–10.
                        int progress = (int) (writeenBytes / totalBytes * 10);
                        mListener.onProgress(progress);
                    }
                }

                @Override
                public void onReceiveData(VideoBean videoBeanResult, EDataFrom eDataFrom, Object o) {
                    //成功获取创建视频上传信息
                    if(mListener != null) {
                        // The returned VideoBean is not read; only the step number is reported.
                        mListener.onSuccess(UploadVideoListener.VIDEO_PUBLISH_STEP_ONE);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if(mListener != null) {
                        mListener.onFailure(UploadVideoListener.VIDEO_PUBLISH_STEP_ONE, error);
                    }
                }
            });
        }
    }

    /**
     * 上传视频文件
     */
    public void uploadVideoFile() {
        if(mVideoBean != null) {
            VideoTopicUploadServant uploadServant = new VideoTopicUploadServant();
            uploadServant.getRequestParams(mVideoBean, new ResponseListener<VideoBean>() {
                public void onProgress(double writeenBytes, double totalBytes, Object tag) {
                    if(mListener != null) {
                        int progress = (int) (writeenBytes / totalBytes * 10);
                        // Maps this step onto 10–50: half written gives 5, then 10 + 5*4 = 30, and
                        // completion gives 50.
                        progress = 10 + progress * 4;
                        mListener.onProgress(progress);
                    }
                }

                @Override
                public void onReceiveData(VideoBean videoBean, EDataFrom eDataFrom, Object o) {
                    //判断上传是否成功
                    if (videoBean != null) {
                        // Reached only for a non-null result; a null result ends this step with
                        // neither success nor failure.
                        if (videoBean.isFinished()) {
                            //视频上传成功
                            if (mListener != null) {
                                mListener.onSuccess(UploadVideoListener.VIDEO_PUBLISH_STEP_TWO);
                            }
                        } else {
                            // Resubmits while the server allows it and uploadCount is 0 to 3, so
                            // there are at most four resubmissions; when the count reaches 4, the
                            // step fails.
                            if (videoBean.isCanUpload() && uploadCount <= 3) {
                                uploadVideoFile();
                                uploadCount++;
                            } else {
                                if (mListener != null) {
                                    AHError error = new AHError();
                                    // Uses the server message when there is one, and otherwise the
                                    // fixed fallback text.
                                    if(TextUtils.isEmpty(videoBean.getMessage())) {
                                        error.errorMsg = "发布失败，请重新发布";
                                    } else {
                                        error.errorMsg = videoBean.getMessage();
                                    }
                                    mListener.onFailure(UploadVideoListener.VIDEO_PUBLISH_STEP_TWO, error);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if(mListener != null) {
                        mListener.onFailure(UploadVideoListener.VIDEO_PUBLISH_STEP_TWO, error);
                    }
                }
            });
        }
    }

    /**
     * 上传封面图片
     */
    public void uploadCoverImage() {
        if(mVideoBean != null) {
            // Compresses the cover only once. A stored compressed path skips straight to the
            // upload, and the interface-switch retry from UploadImageListener also takes that
            // path.
            if(TextUtils.isEmpty(mVideoBean.getCoverImageLocalCompressPath())) {
                ImageHandleUtil.setImagePathForPublish(PluginContext.getInstance().getContext(),
                        mVideoBean.getCoverImageLocalPath(), new ImageHandleUtil.ImageCompressStatusListener() {
                    @Override
                    public void onSuccess(String imageLocalCompressPath) {
                        mVideoBean.setCoverImageLocalCompressPath(imageLocalCompressPath);
                        //上传图片
                        //新接口
                        if(mIsPackageInterfaceError) {
                            UploadImgServant uploadImgServant = new UploadImgServant();
                            uploadImgServant.setAntiHijackEnable(false);
                            uploadImgServant.setRetryPolicyEnable(false);
                            uploadImgServant.getRequestParams(new AHRequestQueue(false), imageLocalCompressPath, new UploadImageListener(mVideoBean));
                        } else {
                            //老接口
                            UploadImageTopicServant uploadImageTopicServant = new UploadImageTopicServant();
                            uploadImageTopicServant.setAntiHijackEnable(false);
                            uploadImageTopicServant.setRetryPolicyEnable(false);
                            uploadImageTopicServant.getRequestParams(mDevicesId, imageLocalCompressPath, new UploadImageListener(mVideoBean));
                        }

                    }

                    @Override
                    public void onFailure() {
                        //压缩失败时仍按本步骤成功处理
                        if(mListener != null) {
                            // setCoverImagePath is not called on this path, so the bean keeps
                            // whatever cover path it already had.
                            mListener.onSuccess(UploadVideoListener.VIDEO_PUBLISH_STEP_THREE);
                        }

                    }
                });
            } else {
                // Makes the same interface choice as the branch above, using the stored compressed
                // path.
                if(mIsPackageInterfaceError) {
                    UploadImgServant uploadImgServant = new UploadImgServant();
                    uploadImgServant.setAntiHijackEnable(false);
                    uploadImgServant.setRetryPolicyEnable(false);
                    uploadImgServant.getRequestParams(new AHRequestQueue(false), mVideoBean.getCoverImageLocalCompressPath(), new UploadImageListener(mVideoBean));
                } else {
                    //老接口
                    UploadImageTopicServant uploadImageTopicServant = new UploadImageTopicServant();
                    uploadImageTopicServant.setAntiHijackEnable(false);
                    uploadImageTopicServant.setRetryPolicyEnable(false);
                    uploadImageTopicServant.getRequestParams(mDevicesId, mVideoBean.getCoverImageLocalCompressPath(), new UploadImageListener(mVideoBean));
                }
            }
        }
    }

    /**
     * 发布视频话题
     */
    public void publishVideoTopic() {
        if(mVideoBean != null) {
            VideoTopicSaveServant saveServant = new VideoTopicSaveServant();
            saveServant.getRequestParams(mVideoBean, new ResponseListener<Result<String>>() {
                public void onProgress(double writeenBytes, double totalBytes, Object tag) {
                    if(mListener != null) {
                        int progress = (int) (writeenBytes / totalBytes * 10);
                        // Maps this step onto 90–100: a fully written request gives 90 + 10.
                        progress = 90 + progress;
                        mListener.onProgress(progress);
                    }
                }

                @Override
                public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
                    //发布成功
                    if(mListener != null) {
                        // The string result is not read.
                        mListener.onSuccess(UploadVideoListener.VIDEO_PUBLISH_STEP_FOUR);
                    }
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if(mListener != null) {
                        mListener.onFailure(UploadVideoListener.VIDEO_PUBLISH_STEP_FOUR, error);
                    }
                }
            });
        }
    }

    /**
     * Shared by both image interfaces: it stores the uploaded image path and carries out the one
     * interface-switch retry.
     */
    private class UploadImageListener extends ResponseListener<Result<String>> {
        /**
         * Holds the bean passed in at creation, which shadows the outer field; in this class, both
         * always refer to the same object.
         */
        private VideoBean mVideoBean;
        public UploadImageListener(VideoBean videoBean) {
            this.mVideoBean = videoBean;
        }

        public void onProgress(double writeenBytes, double totalBytes, Object tag) {
            if(mListener != null) {
                int progress = (int) (writeenBytes / totalBytes * 10);
                // Maps this step onto 50–90: a full upload gives 50 + 10*4 = 90.
                progress = 50 + progress * 4;
                mListener.onProgress(progress);
            }
        }

        @Override
        public void onReceiveData(Result<String> stringResult, EDataFrom eDataFrom, Object o) {
            // Stores the result on the same bean that publishVideoTopic later sends.
            mVideoBean.setCoverImagePath(stringResult.result);
            //上传图片成功
            if(mListener != null) {
                mListener.onSuccess(UploadVideoListener.VIDEO_PUBLISH_STEP_THREE);
            }
        }

        @Override
        public void onFailure(AHError error, Object tag) {
            super.onFailure(error, tag);
            // The first failure sets the flag and reruns uploadCoverImage, which now picks
            // UploadImgServant. A failure with the flag already set goes to the listener as step
            // three.
            if(!mIsPackageInterfaceError) {
                //切换接口重试
                mIsPackageInterfaceError = true;
                uploadCoverImage();
            } else {
                if(mListener != null) {
                    mListener.onFailure(UploadVideoListener.VIDEO_PUBLISH_STEP_THREE, error);
                }
            }
        }
    }

    /**
     * Step constants 1–4 follow the order createVideoUploadInfo, uploadVideoFile,
     * uploadCoverImage, publishVideoTopic; onProgress receives the combined 0–100 value.
     */
    public interface UploadVideoListener {
        int VIDEO_PUBLISH_STEP_ONE = 1;
        int VIDEO_PUBLISH_STEP_TWO = 2;
        int VIDEO_PUBLISH_STEP_THREE = 3;
        int VIDEO_PUBLISH_STEP_FOUR = 4;

        void onProgress(int progress);
        void onSuccess(int step);
        void onFailure(int step, AHError error);
    }


}
