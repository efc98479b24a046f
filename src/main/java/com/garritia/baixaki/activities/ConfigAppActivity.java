/*
 * Settings screen for push notifications and language, with links to an about page and a contact
 * email. Saved preferences fill in the controls when the screen is created. After that, listener
 * callbacks write the user's changes back. The language is stored as an integer code, and the
 * notification checkbox is handed to the SNS library's own listener.
 */
package com.garritia.baixaki.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.dorrono.amazonsns.SNSCheckBoxListener;
import com.dorrono.amazonsns.SNSClient;
import com.garritia.baixaki.R;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.garritia.baixaki.utils.itrf.IGoogleTracker;

public class ConfigAppActivity extends SherlockActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener, IGoogleTracker {

	private View contato;
	private View about;
	private CheckBox checkNotification;
	private RadioGroup radioGroup_Notification, radioGroup_Language;
	private TextView txtVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom logo view and the Up button are set on the action bar before the content view
		// is inflated.
		ActionBar actionBar = getSupportActionBar();

		actionBar.setCustomView(R.layout.action_bar_logo);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

		setContentView(R.layout.activity_config);

		// Has to follow setContentView, because findViews looks up views in the inflated layout.
		setup();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Passes this activity as the IGoogleTracker, so the view is tracked under the name from
		// getTrackViewName.
		GoogleTrackerUtil.trackView(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.nomenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Up closes the screen, but the item still goes to super, whose return value is used.
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/*
	 * Makes any initial actions, like defining listeners, texts, etc.
	 */
	private void setup() {

		this.findViews();

		this.about.setOnClickListener(this);
		this.contato.setOnClickListener(this);

		this.radioGroup_Notification.setOnCheckedChangeListener(this);
		this.radioGroup_Language.setOnCheckedChangeListener(this);

		// Sets the stored state before the listener is attached, so filling in the initial value
		// does not trigger SNSCheckBoxListener.
		this.checkNotification.setChecked(SNSClient
				.isNotificationEnabled(this));
		this.checkNotification.setOnCheckedChangeListener(new SNSCheckBoxListener());

		// Language: 1 = Portuguese, 2 = English, 3 = Spanish
		switch (SharedPreferencesUtil.getLanguage(this)) {
		case 1:
			radioGroup_Language.check(R.id.checkPortugues);
			break;
		case 2:
			radioGroup_Language.check(R.id.checkIngles);
			break;
		case 3:
			radioGroup_Language.check(R.id.checkEspanhol);
			break;

		default:
			break;
		}

		// Without Play Services, the checkbox and its label are hidden and the unavailable label
		// is shown in their place.
		if(!SNSClient.checkPlayServices(this)) {
			findViewById(R.id.labelNotification).setVisibility(View.GONE);
			findViewById(R.id.labelNotificationUnavailable).setVisibility(View.VISIBLE);
			this.checkNotification.setVisibility(View.GONE);
		}
		
		// If the package lookup fails, the exception is ignored and the version text keeps
		// whatever the layout gave it.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),0);
			this.txtVersion.setText(pi.versionName);
			
		} catch (PackageManager.NameNotFoundException e) { }
	}

	private void findViews() {
		this.about = findViewById(R.id.about);
		this.contato = findViewById(R.id.contato);
		this.checkNotification = ((CheckBox) findViewById(R.id.checkNotification));
		this.radioGroup_Notification = ((RadioGroup) findViewById(R.id.radioGroup_Notification));
		this.radioGroup_Language = ((RadioGroup) findViewById(R.id.radioGroup_Language));
		this.txtVersion = ((TextView) findViewById(R.id.txtVersion));

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;

		case R.id.contato:
		
			// The message/rfc822 type limits the chooser to email apps, and the recipient and
			// subject come from string resources.
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("message/rfc822");
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { getResources()
					.getString(R.string.emailbkx) });
			email.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.subjectEmail));
			try {
				startActivity(Intent.createChooser(email, "Send mail..."));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(this,
						"There are no email clients installed.",
						Toast.LENGTH_SHORT).show();
			}
			
			break;

		default:
			break;
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Both radio groups report here, but only the language group is handled; changes in the
		// notification group do nothing.
		if (group.getId() == R.id.radioGroup_Language) {

			// 0 means no match; for example, checking checkIngles gives 2, which is saved, while
			// an unknown id keeps 0 and nothing is written.
			int languageCode = 0;

			switch (checkedId) {
			case R.id.checkPortugues:
				languageCode = 1;
				break;

			case R.id.checkIngles:
				languageCode = 2;
				break;

			case R.id.checkEspanhol:
				languageCode = 3;
				break;

			default:
				break;
			}

			// Save it
			if (languageCode != 0) {
				SharedPreferencesUtil.setLanguage(this, languageCode);
			}

		}

	}

	@Override
	public String getTrackViewName() {
		// The name this screen is tracked under when onStart calls GoogleTrackerUtil.trackView.
		return "settings";
	}

}
