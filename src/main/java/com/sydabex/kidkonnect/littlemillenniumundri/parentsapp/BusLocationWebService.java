/*
 * Calls the BusTrackingByStudent SOAP operation with a school id and a student id off the main
 * thread and reports the outcome to the caller's Handler. A progress dialog is shown before the
 * call. The raw response XML goes to Parser.parseBus, and the handler gets message 200 when
 * parsing succeeds and 0 when it fails or throws. The ids come from the constructor; the arguments
 * passed to execute are not read.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BusLocationWebService extends AsyncTask<String, Void, String> {
	/**
	 * The action is the namespace followed by the operation name; these values travel in the SOAP
	 * request.
	 */
	public final String SOAP_ACTION = "http://tempuri.org/BusTrackingByStudent";
	public final String OPERATION_NAME = "BusTrackingByStudent";
	public final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	public final String SOAP_ADDRESS = "https://webservice.school.example/mobile/attendance.asmx";
	private ProgressDialog pDialog;

	private android.os.Handler handler;
	private String schoolId;
	private String StudentId;

	private Context mContext;

	public BusLocationWebService(Context mContext, android.os.Handler handler, String schoolId, String StudentId) {
		super();
		this.mContext = mContext;
		this.handler = handler;
		this.schoolId = schoolId;
		this.StudentId = StudentId;
	}

	@Override
	protected void onPreExecute() {
		pDialog = new ProgressDialog(mContext);
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(String... urls) {

		// Create request
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,
				OPERATION_NAME);

		// Each parameter is sent under the name given here, so its spelling and case are part of
		// the request.
		PropertyInfo pi = new PropertyInfo();
		pi.setName("schoolid");
		pi.setValue(schoolId);
		pi.setType(String.class);
		request.addProperty(pi);
		Log.i("schoolid  ", schoolId);

		PropertyInfo pi1 = new PropertyInfo();
		pi1.setName("StudentId");
		pi1.setValue(StudentId);
		pi1.setType(String.class);
		request.addProperty(pi1);
		Log.i("StudentId  ", " " + StudentId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Makes ksoap2 use the encoding expected by .NET services.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// The HTTP call times out after 30000 ms, or 30 seconds.
		HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS,
				30000);
		String response = null;
		try {

			// With debug on, the transport keeps the raw reply in responseDump, and that raw XML
			// is what gets returned, not the parsed response object.
			httpTransport.debug = true;
			httpTransport.call(SOAP_ACTION, envelope);
			Object obj_response = envelope.getResponse();

			Log.i("Response Break XML ", " " + httpTransport.responseDump);

			response = obj_response.toString();
			response = httpTransport.responseDump.toString();

		} catch (Exception excep) {
			// If the call fails, response stays null and that null is what reaches onPostExecute.
			excep.printStackTrace();
			pDialog.dismiss();
		}
		pDialog.dismiss();
		return response;
	}

	@Override
	protected void onCancelled() {
		Log.i("onCancel ", " canceled ");
	}

	@Override
	protected void onPostExecute(String content) {
		Log.i("Response for map  ", " " + content);

		try {

			// Any exception while parsing, including one from null content, is caught below and
			// reported as message 0.
			Parser parser = new Parser();
			if (parser.parseBus(content, mContext)) {

				handler.obtainMessage(200).sendToTarget();
			} else {
				handler.obtainMessage(0).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(0).sendToTarget();
		}
	}

}
