/*
 * A compound view that inflates a contact form and registers its fields in a Form, so callers can
 * toggle required fields and validate them all together. The form has first name, last name, phone
 * with a type spinner, and email fields. For a logged-in user, choosing a phone type fills the
 * phone field with that user's stored number of that type. populateFields seeds the names, the
 * email and the spinner from the current user. Getters and setters expose the values, the raw
 * fields and the form.
 */
package com.elmeza.driverconnect.ui.form;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.selbetia.toolkit.ui.form.iM3FormEditText;

public class ContactInfoFormView extends LinearLayout
{
	private iM3FormEditText mFirstNameField;
	private iM3FormEditText mLastNameField;
	private iM3FormEditText mPhoneField;
	private iM3FormEditText mEmailField;
	private Spinner mPhoneTypeSpinner;
	/**
	 * Created in each constructor before initViews, which registers the fields into it.
	 */
	private Form mForm;

	public ContactInfoFormView(Context context)
	{
		super(context);
		mForm = new Form();
		initViews();
	}

	public ContactInfoFormView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mForm = new Form();
		initViews();
	}

	public ContactInfoFormView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mForm = new Form();
		initViews();
	}

	private void initViews()
	{
		inflate(getContext(), R.layout.contact_info_form, this);

		mFirstNameField = (iM3FormEditText) findViewById(R.id.first_name_field);
		mLastNameField = (iM3FormEditText) findViewById(R.id.last_name_field);
		mPhoneField = (iM3FormEditText) findViewById(R.id.phone_field);
		mEmailField = (iM3FormEditText) findViewById(R.id.email_field);

		// In the layout editor preview the fields are not registered and neither the spinner nor
		// phone formatting is set up, so mPhoneTypeSpinner stays null there.
		if (!isInEditMode())
		{
			mForm.addItem(mFirstNameField);
			mForm.addItem(mLastNameField);
			// Phone and email carry format validators from the start. Emptiness checks are added
			// only through the setXRequired methods.
			mForm.addItem(mPhoneField, new PhoneNumberValidator());
			mForm.addItem(mEmailField, new EmailValidator());

			initPhoneTypeSpinner();

			// Formats the digits as they are typed, following the default locale's phone format.
			mPhoneField.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
		}
	}

	private void initPhoneTypeSpinner()
	{
		mPhoneTypeSpinner = (Spinner) findViewById(R.id.phone_type_spinner);
		mPhoneTypeSpinner.setAdapter(new PhoneTypeAdapter(getContext()));
		mPhoneTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// When logged out, picking a type leaves the phone field untouched.
				if (MainApp.getInstance().isLoggedIn())
				{
					User user = MainApp.getInstance().getCurrentUser();

					switch (position)
					{
						case PhoneTypeAdapter.MOBILE_PHONE_POSITION:
							setPhone(user.getMobilePhone());
							break;
						case PhoneTypeAdapter.HOME_PHONE_POSITION:
							setPhone(user.getHomePhone());
							break;
						case PhoneTypeAdapter.WORK_PHONE_POSITION:
							setPhone(user.getWorkPhone());
							break;
					}

					// Places the cursor after the newly set number, so further typing appends to
					// it.
					mPhoneField.setSelection(mPhoneField.getValue().length());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
	}

	public String getFirstName()
	{
		return mFirstNameField.getValue();
	}

	public void setFirstName(String firstName)
	{
		mFirstNameField.setValue(firstName);
	}

	public String getLastName()
	{
		return mLastNameField.getValue();
	}

	public void setLastName(String lastName)
	{
		mLastNameField.setValue(lastName);
	}

	public String getPhone()
	{
		return mPhoneField.getValue();
	}

	public void setPhone(String phoneNumber)
	{
		// Numbers are run through FormatHelper.formatPhoneNumber before they are shown.
		mPhoneField.setValue(FormatHelper.formatPhoneNumber(phoneNumber));
	}

	public String getPhoneType()
	{
		// Returns the label at the selected spinner position, one of the phone_number_types array
		// entries.
		return (String) mPhoneTypeSpinner.getSelectedItem();
	}

	public String getEmail()
	{
		return mEmailField.getValue();
	}

	public void setEmail(String emailAddress)
	{
		mEmailField.setValue(emailAddress);
	}

	public void populateFields()
	{
		User user = MainApp.getInstance().getCurrentUser();
		mFirstNameField.setText(user.getFirstName());
		mLastNameField.setText(user.getLastName());

		// The spinner is set to the first type the user has, checked in the order mobile, home,
		// work. The phone number itself is filled by the spinner's selection listener, not here.
		if (user.getMobilePhone() != null)
		{
			mPhoneTypeSpinner.setSelection(PhoneTypeAdapter.MOBILE_PHONE_POSITION);
		}
		else if (user.getHomePhone() != null)
		{
			mPhoneTypeSpinner.setSelection(PhoneTypeAdapter.HOME_PHONE_POSITION);
		}
		else if (user.getWorkPhone() != null)
		{
			mPhoneTypeSpinner.setSelection(PhoneTypeAdapter.WORK_PHONE_POSITION);
		}

		if (user.getEmail() != null)
		{
			mEmailField.setText(user.getEmail());
		}
	}

	public void setFirstNameRequired(boolean isRequired)
	{
		mForm.setFieldRequired(mFirstNameField, isRequired);
	}

	public void setLastNameRequired(boolean isRequired)
	{
		mForm.setFieldRequired(mLastNameField, isRequired);
	}

	public void setPhoneRequired(boolean isRequired)
	{
		mForm.setFieldRequired(mPhoneField, isRequired);
	}

	public void setEmailRequired(boolean isRequired)
	{
		mForm.setFieldRequired(mEmailField, isRequired);
	}

	public iM3FormEditText getFirstNameField()
	{
		return mFirstNameField;
	}

	public iM3FormEditText getLastNameField()
	{
		return mLastNameField;
	}

	public iM3FormEditText getPhoneField()
	{
		return mPhoneField;
	}

	public iM3FormEditText getEmailField()
	{
		return mEmailField;
	}

	public Form getForm()
	{
		return mForm;
	}

	public boolean validateAll()
	{
		return mForm.validateAll();
	}

	/**
	 * The position constants must match the order of entries in the phone_number_types array. The
	 * selection listener and populateFields use them to map spinner positions to the user's phone
	 * fields.
	 */
	private static class PhoneTypeAdapter extends ArrayAdapter<CharSequence>
	{
		public static final int MOBILE_PHONE_POSITION = 0;
		public static final int HOME_PHONE_POSITION = 1;
		public static final int WORK_PHONE_POSITION = 2;

		public PhoneTypeAdapter(Context context)
		{
			super(context,
					R.layout.common_spinner_selected_item_left,
					context.getResources().getTextArray(R.array.phone_number_types)
			);
			setDropDownViewResource(R.layout.common_spinner_dropdown_item);
		}
	}
}
