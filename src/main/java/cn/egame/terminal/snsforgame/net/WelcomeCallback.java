/*
 * Turns the welcome rank reply into a top-center toast. A zero score falls back to
 * showWelcomeToast with only the avatar and nickname. Any other score builds the fuller layout
 * with score, unit and rank, and only while the app is in the foreground. For the local ranking
 * without a chosen location, placeholder texts are shown, along with a city dialog at most once.
 */
package cn.egame.terminal.snsforgame.net;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.sdk.model.RankItem;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Handles the rank response requested by DialogHelper.loadWelcomeRank. Any non-zero result code shows
 * nothing.
 */
final class WelcomeCallback extends RankParser {
	private final Context context;

	WelcomeCallback(Context context) {
		this.context = context;
	}

	@Override
	public final void handleResult(Object object) {
		RankResult result = (RankResult) object;
		if (result.code == 0) {
			if (result.rank.getScore() == 0) {
				DialogHelper.showWelcomeToast(context, result.rank);
			} else {
				View layout;
				RankItem item = result.rank;

				if (NetworkUtil.isAppInForeground(context)){
					Toast toast = new Toast(context);

					LayoutInflater inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					layout = inflater.inflate(R.layout.egame_welcome, null);

					ImageView headView = (ImageView) layout
							.findViewById(R.id.iv_head);
					ImageLoader.getInstance().displayImage(item.getAvatar(),
							headView, ImageOptions.avatarSmallOptions);
					TextView txtNickname = (TextView) layout
							.findViewById(R.id.egame_txt_nickname);
					txtNickname.getPaint().setFakeBoldText(true);
					txtNickname.setText(item.getNicknameStr());

					if (item != null) {
						TextView txtScore = (TextView) layout
								.findViewById(R.id.egame_txt_score);
						// Html.fromHtml renders the score in bold yellow (#ffe50d) after the label
						// text.
						txtScore.setText(Html.fromHtml(String.format(
								"最高成绩：<font color='#ffe50d'><b>%1$s</b></font>",
								item.getScore() + "")));
						TextView txtScoreUnit = (TextView) layout
								.findViewById(R.id.egame_txt_score_unit);
						txtScoreUnit.setText(item.getRankUnit());

						TextView txtRank = (TextView) layout
								.findViewById(R.id.egame_txt_rank_name);
						// Rank type 2 shows position over total, e.g. rank 5 of 120 gives "5/120".
						// Type 3 is the local ranking, and any other type keeps the rank text the
						// layout defines.
						if (item.getRankType() == 2) {
							txtRank.setText(Html.fromHtml(String
									.format("当前排名：<font color='#ffe50d'><b>%1$s名</b></font>",
											item.getRank() + "/"
													+ item.getRankTotal())));
						} else if (item.getRankType() == 3) {// 本地排行
							// With no location chosen, both lines get fixed placeholder texts and
							// the unit view is hidden.
							if(!AppPrefs.isLocationSelected()){
								txtScore.setText(Html.fromHtml(String.format(
										"最高成绩：<font color='#ffe50d'><b>%1$s</b></font>",
										"成绩暂未进入排行榜")));
								txtScoreUnit.setVisibility(View.GONE);
								txtRank.setText(Html.fromHtml(String
										.format("当前排名：<font color='#ffe50d'><b>%1$s</b></font>",
												"选择所在地进入排行就能看见")));
								// The flag is saved before the dialog shows, so the dialog never
								// appears again even if it is dismissed without a choice; only the
								// positive button has a listener.
								if(!AppPrefs.isLocationDialogPoped()){
									AppPrefs.markLocationDialogPoped(true);
									PopupDialogBuilder dialogBuilder = new PopupDialogBuilder(
											context);
									dialogBuilder.title = context.getString(R.string.wellcome_dialog_title);
									dialogBuilder.negativeText = context
											.getString(R.string.wellcome_dialog_cancer);
									dialogBuilder.positiveText = context
											.getString(R.string.wellcome_dialog_select);
									dialogBuilder.positiveListener = new SelectCityDialogListener(
											context);
									dialogBuilder.createDialog().show();
								}
							} else {
								// With a location chosen, type 3 formats the rank the same way as
								// type 2.
								txtRank.setText(Html.fromHtml(String.format("当前排名：<font color='#ffe50d'><b>%1$s名</b></font>",
									item.getRank()+"/"+item.getRankTotal())));
							}
						}
					}

					// Every rank type reaches this point, and the toast is shown only inside the
					// foreground check.
					toast.setView(layout);

					toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
							0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}
			}
		}
	}
}
