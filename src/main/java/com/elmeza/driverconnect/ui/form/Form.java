/*
 * Extends the toolkit form with required-field toggling and bulk adding of items.
 */
package com.elmeza.driverconnect.ui.form;

import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.ui.form.iM3Form;
import com.selbetia.toolkit.ui.form.iM3FormEditText;
import com.selbetia.toolkit.ui.form.iM3FormItem;
import com.selbetia.toolkit.ui.form.iM3FormValidator;

import java.util.ArrayList;
import java.util.List;

public class Form extends iM3Form
{
	/**
	 * Marking a field required adds the required hint and a NotEmptyValidator. Marking it not
	 * required clears the hint and removes validators whose class is exactly NotEmptyValidator, so
	 * subclasses of it stay attached.
	 */
	public void setFieldRequired(iM3FormEditText item, boolean isRequired)
	{
		if (isRequired)
		{
			item.setHint(R.string.common_required_hint);
			item.addValidator(new NotEmptyValidator());
		}
		else
		{
			item.setHint(null);
			for (iM3FormValidator validator : item.getValidators())
			{
				if (NotEmptyValidator.class == validator.getClass())
				{
					item.removeValidator(validator);
				}
			}
		}
	}

	public iM3Form addItems(List<iM3FormItem> items)
	{
		// Creates the item list lazily when it is absent, then appends the items in order and
		// returns this for chaining.
		if(getItems() == null)
		{
			setItems(new ArrayList<iM3FormItem>());
		}

		getItems().addAll(items);

		return this;
	}
}
