/*
 * Runs a monthly loan payment calculator from three inputs: the loan amount, the annual interest
 * rate in percent, and the term in months. Focus listeners on the rate and months fields cache
 * their parsed values in fields when the user leaves them. The Calculate button re-reads every
 * field, so the cached values are always refreshed first: checkFormatting sets the rate, then
 * calculateLoan parses the amount and months and writes the payment as currency "per month". The
 * action bar title switches to this tool on resume and back to the tools title when the view is
 * destroyed.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.domainobjects.legacy.ToolModule;
import com.selbetia.toolkit.ui.iM3CurrencyTextWatcher;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Loan Calculator Tool Fragment
 *
 */
public class LoanCalculatorFragment extends BaseFragment {

	private TextView mTxtResult;
	private EditText mEtxLoanAmount, mEtxInterestRate, mEtxMonths;

	/**
	 * mRate holds a fraction, not a percent: "6%" is stored as 0.06. All three values are shared
	 * between the listeners and calculateLoan.
	 */
	private double mRate, mAmount, mMonths;
	private NumberFormat mCurrencyFormatter;

	public static LoanCalculatorFragment newInstance() {
		return new LoanCalculatorFragment();
	}

	public LoanCalculatorFragment() {
		super();
		// The formatter uses the default locale at construction time and formats only the result,
		// not the amount field.
		mCurrencyFormatter = NumberFormat.getCurrencyInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View ret = inflater.inflate(R.layout.loan_calculator_fragment, container, false);

		mTxtResult = (TextView) ret.findViewById(R.id.result);
		mEtxLoanAmount = (EditText) ret.findViewById(R.id.loan_amount);
		mEtxInterestRate = (EditText) ret.findViewById(R.id.interest_rate);
		mEtxMonths = (EditText) ret.findViewById(R.id.months);

		// The watcher rewrites the amount text in currency form, which is why calculateLoan strips
		// symbols before parsing.
		iM3CurrencyTextWatcher loanAmountTextWatcher = new iM3CurrencyTextWatcher(mEtxLoanAmount, Locale.getDefault());
		mEtxLoanAmount.addTextChangedListener(loanAmountTextWatcher);

		mEtxInterestRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Clearing the cached rate while the field is edited does no harm, because
				// checkFormatting parses it again before every calculation.
				if (hasFocus) mRate = 0;
				else if (!TextUtils.isEmpty(mEtxInterestRate.getText())) {
					// For example, "5.5%" becomes "5.5", which sets mRate to 0.055 and redisplays
					// the field as "5.5%", so the sign never doubles.
					String rate = mEtxInterestRate.getText().toString().replace("%", "");
					try {
						mRate = Double.valueOf(rate) / 100;
						mEtxInterestRate.setText(rate + "%");
					} catch (NumberFormatException e) {
						// Not a number (a lone decimal point): calculate rejects it
					}
				}
			}
		});

		mEtxMonths.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) mMonths = 0;
				else if (mEtxMonths.getText().toString().length() > 0)
					mMonths = Double.valueOf(mEtxMonths.getText().toString());
			}
		});

		Button btnCalculate = (Button) ret.findViewById(R.id.btn_calculate);
		btnCalculate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This checks only that the fields are non-empty. Number parsing happens in the
				// steps below.
				if (areAllFieldsFilled()) {
					try {
						// A rate that will not parse throws here and gets the same
						// missing-criteria toast as an empty field.
						checkFormatting();
					} catch (NumberFormatException e) {
						showToast(getString(R.string.loan_missing_criteria));
						return;
					}
					calculateLoan();
					hideSoftKeyboard(view);
				} else {
					showToast(getString(R.string.loan_missing_criteria));
				}
			}
		});

		return ret;
	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBarTitle(APP.getModuleTitle(ToolModule.LOAN_CALCULATOR));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setActionBarTitle(APP.getModuleTitle(SubModule.TOOLS));
	}

	private boolean areAllFieldsFilled() {
		return (mEtxLoanAmount.getText().length() > 0 &&
				mEtxInterestRate.getText().length() > 0 &&
				mEtxMonths.getText().length() > 0);
	}

	private void checkFormatting() {
		// The rate is parsed before the "%" is appended: "7" gives 0.07, and then the field shows
		// "7%".
		mRate = Double.valueOf(mEtxInterestRate.getText().toString().replace("%", ""))/100;
		if (!mEtxInterestRate.getText().toString().contains("%")) {
			mEtxInterestRate.setText(mEtxInterestRate.getText() + "%");
		}
	}

	private void calculateLoan() {
		// The amount is shown in the device's currency format: only its decimal separator is kept
		char separator = DecimalFormatSymbols.getInstance().getMonetaryDecimalSeparator();
		// With a '.' separator, "$12,500.50" keeps only "12500.50" and parses to 12500.5. A minus
		// sign is also stripped, so the amount is never negative.
		mAmount = Double.parseDouble(mEtxLoanAmount.getText().toString()
				.replaceAll("[^\\d" + separator + "]", "").replace(separator, '.'));
		mMonths = Double.parseDouble(mEtxMonths.getText().toString());

		// Standard annuity payment P·r/(1−(1+r)^−n) with r = annual rate/12. For P=12000, rate
		// 0.06, n=12: r=0.005, numerator 60, 1.005^−12≈0.94191, denominator≈0.05809, about 1032.80
		// per month.
		if (mMonths > 0 && mRate > 0 && mAmount > 0) {
			double numerator = mAmount * (mRate/12);
			double denom = Math.pow((1 + mRate/12), -mMonths);
			denom = 1 - denom;

			double result = numerator / denom;
			mTxtResult.setText(mCurrencyFormatter.format(result)+" per month");

		} else if (mRate == 0 && mMonths > 0 && mAmount > 0) {
			double result = mAmount/mMonths;
			mTxtResult.setText(mCurrencyFormatter.format(result)+" per month");

		} else if (mAmount == 0) {
			showToast(getString(R.string.loan_amount_minimum_error), Toast.LENGTH_LONG);
		} else if (mMonths == 0) {
			showToast(getString(R.string.loan_amount_duration_error), Toast.LENGTH_LONG);
		}
	}

	@Override
	public String getScreenName() {
		return "Tools - Loan Calculator";
	}
}
