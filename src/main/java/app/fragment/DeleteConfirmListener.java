/*
 * Runs when the user confirms a delete dialog. It sends the stored item's id and the saved "nip"
 * preference to the "/delumkm" endpoint, then hands the request to a CallbackTask bound to the
 * owning ContributionFragment, which handles the reply.
 */
package app.fragment;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.koushikdutta.async.http.BasicNameValuePair;
import app.model.UmkmItem;
import app.tasks.CallbackTask;
import app.draneza.ui.ApiGetTask;
import app.draneza.ui.AppUtils;
import app.draneza.ui.BaseSubmitRequest;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener{
    public final UmkmItem item;
    public final ContributionFragment fragment;

    @Override
    public void onClick(
            DialogInterface dialog,
            int which
    ) {
      // Concatenation converts the id to the string form the request parameter needs.
      String itemId = "" + this.item.id;
      ArrayList params = new ArrayList();
      // requireContext throws if the fragment is no longer attached when the dialog is confirmed.
      String nip = AppUtils.getPreference(fragment.requireContext(), "nip");
      params.add(new BasicNameValuePair("nip",nip));
      params.add(new BasicNameValuePair("id",itemId));
      BaseSubmitRequest task = new ApiGetTask(this.fragment.requireActivity(), "/delumkm", params);
      task.submitWithCallback(new CallbackTask(2, this.fragment, task));
   }

   public DeleteConfirmListener(
      ContributionFragment fragment,
      UmkmItem item
   ) {
      this.fragment = fragment;
      this.item = item;
   }
}
