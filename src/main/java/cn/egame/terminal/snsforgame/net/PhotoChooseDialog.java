/*
 * Dialog that offers three choices for an avatar image: take a photo, pick one from the gallery,
 * or cancel. The constructor inflates the layout and routes the clicks on all three views to
 * onClick. onClick always dismisses the dialog, and for the first two choices it also starts an
 * activity for result on the owning Activity. Results reach that Activity's onActivityResult with
 * request code 101 for the camera and 102 for the gallery.
 */
package cn.egame.terminal.snsforgame.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.R;

import java.io.File;

public final class PhotoChooseDialog extends Dialog implements
		View.OnClickListener {
	private LayoutInflater mInflater;

	private Activity activity;

	public PhotoChooseDialog(Context context, int theme) {
		super(context, theme);

		// The context must be an Activity, because startActivityForResult is called on it; any
		// other context makes this cast throw ClassCastException.
		activity = (Activity) context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = mInflater.inflate(
				R.layout.egame_user_info_pic_choose_dialog, null);
		setContentView(dialogView);

		TextView takePhoto = (TextView) dialogView
				.findViewById(R.id.takephoto);
		TextView getPhoto = (TextView) dialogView
				.findViewById(R.id.getphoto);
		TextView cancel = (TextView) dialogView.findViewById(R.id.cancel);
		takePhoto.setOnClickListener(this);
		getPhoto.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.takephoto) {// 拍摄照片
			dismiss();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size image to avatarTemp.png in the root of external
			// storage.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "avatarTemp.png")));
			activity.startActivityForResult(intent,
					101);
		} else if (id == R.id.getphoto) {// 选择图库照片
			dismiss();
			Intent intentgallery = new Intent(Intent.ACTION_GET_CONTENT);
			intentgallery.addCategory(Intent.CATEGORY_OPENABLE);
			intentgallery.setType("image/*");
			activity.startActivityForResult(intentgallery,
					102);
		} else if (id == R.id.cancel) {// 关闭
			dismiss();
		}
	}

	/**
	 * 居中显示
	 * 
	 */
	public final void showCentered() {
		Window dialogWindow = getWindow();

		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setWindowAnimations(R.style.indialog);
		show();
	}
}
