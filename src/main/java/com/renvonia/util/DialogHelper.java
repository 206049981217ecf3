/*
 * Shows the dialog at once and returns it; both the OK button and a cancel such as the back key
 * finish the given activity.
 */
package com.renvonia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 提示框: 按钮或取消都会关闭所在的 Activity
 */
public final class DialogHelper
{
	public static AlertDialog showDialog(final Activity activity, int titleId, int messageId)
	{
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(titleId)
				.setMessage(messageId)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						activity.finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					public void onCancel(DialogInterface dialog)
					{
						// Without this, backing out would close the dialog but leave the activity
						// open.
						activity.finish();
					}
				})
				.create();
		dialog.show();
		return dialog;
	}
}
