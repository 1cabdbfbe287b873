/*
 * Handles the refuse button of the push-permission dialog. Storing the refusal stops this app's
 * running service; then the dialog is dismissed and the refuse event is tracked.
 */
package com.valvolia.service;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class RefuseClickListener implements View.OnClickListener{
	final Context context;
	final AlertDialog dialog;
	
	RefuseClickListener(Context context, AlertDialog dialog){
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MyService.setRefuseReceivePush(context, true);
		dialog.dismiss();
		MyService.trackAskEvent(MyService.TRACK_EVENT_PUSH_ASK_REFUSE, "REFUSE");
	}
}
