/*
 * Handles the accept button of the dialog built in MyService.ask4RefuseReceivePush. Clearing the
 * refusal flag also tries to start the service; then the dialog is dismissed and the accept event
 * is tracked.
 */
package com.valvolia.service;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

final class AcceptClickListener implements View.OnClickListener{
	final Context context;
	final AlertDialog dialog;
	
	AcceptClickListener(Context context, AlertDialog dialog){
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MyService.setRefuseReceivePush(context, false);
		dialog.dismiss();
		MyService.trackAskEvent(MyService.TRACK_EVENT_PUSH_ASK_ACCEPT, "ACCEPT");
	}
}
