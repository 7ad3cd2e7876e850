/*
 * Deletes the files of draft publish entries on a background thread while a horizontal progress
 * dialog shows a percentage. The constructor builds and shows the dialog, so it has to run on the
 * UI thread with a Context that can host a dialog. doInBackground collects paths by entry type
 * into mFilesList, then deletes those that exist and publishes progress, which onProgressUpdate
 * writes to the dialog. onPostExecute clears the list and dismisses the dialog.
 */
package com.calbedor.main.club.servant;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.TextView;

import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.utils.DiskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeleteDraftDataTask extends AsyncTask<List<PublishEntity>, Integer, Void> {
	private ProgressDialog progressDialog;
	private Context ctx;
	/**
	 * Filled on the background thread and read afterwards in onPostExecute.
	 */
	private List<String> mFilesList = new ArrayList<>();

	public DeleteDraftDataTask(Context ctx) {
		this.ctx = ctx;
		progressDialog = new ProgressDialog(this.ctx);
		progressDialog.setMessage("正在删除...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(true);
		progressDialog.setMax(100);
		// If show() throws, the exception is printed and construction still completes.
		try {
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The null check lets construction proceed when the message view cannot be found.
		TextView msg = (TextView) progressDialog.findViewById(android.R.id.message);
		if (msg != null) {
			msg.setTextSize(16);
		}
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	public Void doInBackground(List<PublishEntity>... params) {
		// Only the first list passed to execute is used. A null or empty list skips all work.
		List<PublishEntity> lst = null;
		if (params != null && params.length > 0) {
			lst = params[0];
		}
		if (lst != null) {
			int size = lst.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					PublishEntity entity = lst.get(i);
					int type = entity.getType();
					switch (type) {
					// Type 1 always queues the small image, but queues the main image only if its
					// path starts with the publish photo directory. Type 3 queues all four paths.
					// Other types add nothing.
					case 1:
						String smallImage = entity.getSmallImg();
						if (!TextUtils.isEmpty(smallImage)) {
							mFilesList.add(smallImage);
						}
						String videoImage = entity.getImage();
						if (!TextUtils.isEmpty(videoImage) && (videoImage.startsWith(String.valueOf(DiskUtil.SaveDir.getSDCARDPublishPhoto())))) {
							mFilesList.add(videoImage);
						}
						break;
					case 3:
						String smallImagePath = entity.getSmallImg();
						if (!TextUtils.isEmpty(smallImagePath)) {
							mFilesList.add(smallImagePath);
						}
						String videoImagePath = entity.getImage();
						if (!TextUtils.isEmpty(videoImagePath)) {
							mFilesList.add(videoImagePath);
						}
						String posterPath = entity.getPosterURL();
						if (!TextUtils.isEmpty(posterPath)) {
							mFilesList.add(posterPath);
						}
						String videoPath = entity.getVideoDir();
						if (!TextUtils.isEmpty(videoPath)) {
							mFilesList.add(videoPath);
						}
						break;
					}
				}
				int fileCount = mFilesList.size();
				for (int i = 0; i < fileCount; i++) {
					File file = new File(mFilesList.get(i));
					if (file.exists()) {
						// The percentage is based on position among all collected paths and is
						// published only for files that exist. For example, with 4 paths where
						// only the third exists, progress jumps straight to (3/4)*100 = 75. The
						// delete() result is ignored.
						publishProgress(Integer.valueOf((int) (((float) (i + 1) / fileCount) * 100)));
						file.delete();
					}
				}
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Cleanup and dismissal happen only while ctx and the list are non-null.
		if (ctx != null) {
			if (mFilesList != null) {
				mFilesList.clear();
				mFilesList = null;
				setDialogDismiss();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Dismisses only while the dialog is showing, so repeated calls do nothing.
	 */
	public void setDialogDismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

}
