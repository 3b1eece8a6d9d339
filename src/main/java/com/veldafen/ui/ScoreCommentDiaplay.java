/*
 * Shows the confirmation result of a sub-task. Once a SubTaskListResult is supplied, the inflated
 * comment block is filled with the formatted comment text, score, confirming person and star
 * rating, or hidden when the task is not confirmed. Child views are looked up once in
 * onFinishInflate, so setSubTaskListResult must only be called after inflation. Each call replaces
 * the held result and refreshes the views from it.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veldafen.bean.SubTaskListResult;
import com.veldafen.guardcloud.R;
import com.veldafen.utils.CommonUtils;

public class ScoreCommentDiaplay extends LinearLayout {
	public static final float MAX_SCORE = 5f;
	TextView toastView;
	LinearLayout commentLayout;
	TextView scoreView;
	RatingBar starBar;
	TextView contentView;
	TextView personView;

	SubTaskListResult taskResult;

	public ScoreCommentDiaplay(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScoreCommentDiaplay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScoreCommentDiaplay(Context context) {
		super(context);
	}

	public void setSubTaskListResult(SubTaskListResult result) {
		this.taskResult = result;
		updateViews();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		toastView = (TextView) findViewById(R.id.task_comment_toast_show);
		commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
		// The score, stars, content and person views are searched only inside commentLayout, so in
		// the layout they must be its descendants.
		scoreView = (TextView) commentLayout.findViewById(R.id.comment_score);
		starBar = (RatingBar) commentLayout.findViewById(R.id.star_bar);
		contentView = (TextView) commentLayout
				.findViewById(R.id.comment_content);
		personView = (TextView) commentLayout.findViewById(R.id.comment_person);
	}

	public void hideToast(boolean hide) {
		toastView.setVisibility(View.GONE);
	}

	public void updateViews() {
		if (taskResult == null)
			return;

		toastView.setVisibility(View.GONE);

		// Only the exact status "confirmed" shows the block. Any other status hides it, so text
		// left from an earlier confirmed result stays set but is not visible.
		if (taskResult.getExecStatus().equals("confirmed")) {
			// An empty comment or confirming name is replaced by a placeholder string before it is
			// formatted.
			String content = String
					.format(getContext().getString(
							R.string.comment_content_format),
							!CommonUtils.isEmpty(taskResult.getComment()) ? taskResult
									.getComment() : getContext().getString(
									R.string.temp_no_comment));
			contentView.setText(content);
			String score = String.format(getContext().getString(
					R.string.score_format2),
					Integer.valueOf(taskResult.getScore()));
			scoreView.setText(score);
			String scorePerson = String
					.format(getContext().getString(
							R.string.comment_person_format), !CommonUtils
							.isEmpty(taskResult.getConfirmUserRealName()) ? taskResult
							.getConfirmUserRealName() : getContext().getString(
							R.string.temp_no_comment_person));
			personView.setText(scorePerson);

			float stars = taskResult.getStars();
			// Ratings above the maximum are clamped, so 7.5 stars becomes 5. Values at or below 5
			// pass through unchanged.
			if (stars>MAX_SCORE)
				stars = MAX_SCORE;
			starBar.setRating(stars);
			commentLayout.setVisibility(View.VISIBLE);
		} else
			commentLayout.setVisibility(View.GONE);
	}

}
