/*
 * Builds the settings group of the left menu, with its key, title and icon, and a list of entries
 * that each create their fragment on request. Which entries appear depends on BuildConfig flags:
 * one branch gives a short list with optional email, SMS and fingerprint entries, and the other
 * gives the full account list with optional contact, authorized person, token and fingerprint
 * entries. Each entry pairs a label string with a number, and entries are appended in the order
 * they are listed.
 */
package com.brinotia.android.mts.view.slidemenustyle.leftmenu;

import com.brinotia.MTS.core.R;
import com.brinotia.android.mts.utils.BuildConfig;
import com.brinotia.android.mts.utils.MTSHelper;
import com.brinotia.android.mts.view.MTSFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.AccountInfoFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.AccountInfoMenuFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.AccountListFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.AuthorizedPersonInfoFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.BankAccountFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.ChangeAuthenticatedTypeFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.ChangePasswordFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.ContactInfoFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.EmailConfigurationFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.InternalAccountFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.SMSConfigurationFragment;
import com.brinotia.android.mts.view.slidemenustyle.account.SynchronizeTokenFragment;
import com.brinotia.android.mts.view.slidemenustyle.fingerprint.FingerprintRegistration;

import java.util.LinkedList;

public class LeftMenuAccountGroup extends MTSExpandleGroup {
    @Override
    void init() {
        setKey(MTSLeftMenu.ACCOUNT_EXPANDLE_KEY);
        setName(MTSHelper.getString(R.string.mts_setting));
        setResId(R.drawable.mts_menubar_account_act);

        // The list is replaced on each init call, so entries never pile up from an earlier build.
        items = new LinkedList<>();

        // With this flag on, account details come from a single menu fragment and the separate
        // account screens in the other branch are left out.
        if (BuildConfig.getInstance().enableMoveAssetsManager) {
            items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_tab_account_info),
                    19) {
                @Override
                MTSFragment create() {
                    return new AccountInfoMenuFragment();
                }
            });

            // Both configuration entries are added together or not at all, controlled by one flag.
            if ( BuildConfig.getInstance().enableEmailSMSConfiguation) {
                // The fragment is built once here, and create returns this same instance every
                // time, unlike the other entries, which build a new fragment on each call.
                final EmailConfigurationFragment emailFragment = new EmailConfigurationFragment();
                items.add(new MTSExpandleExtraItem(MTSHelper.getString(R.string.fo_am_ai_email_conf_title),
                        94) {
                    @Override
                    MTSFragment create() {
                        return emailFragment;
                    }
                });
                final SMSConfigurationFragment smsFragment = new SMSConfigurationFragment();
                items.add(new MTSExpandleExtraItem(MTSHelper.getString(R.string.fo_am_ai_sms_conf_title),
                        95) {
                    @Override
                    MTSFragment create() {
                        return smsFragment;
                    }
                });
            }

            // The fingerprint entry uses 51, the value FingerprintRegistration.getUniqueId
            // returns, in both branches.
            if (BuildConfig.getInstance().enableFingerPrint) {
                items.add(new MTSExpandleItem(MTSHelper.getString(R.string.title_finger_print_register),
                        51) {
                    @Override
                    MTSFragment create() {
                        return new FingerprintRegistration();
                    }
                });
            }
        } else {
            // Without the single-menu flag, the account list, info, bank, internal account,
            // password and authentication type entries are always added.
            items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_account_list),
                    3) {
                @Override
                MTSFragment create() {
                    return new AccountListFragment();
                }
            });

            items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_tab_account_info),
                    2) {
                @Override
                MTSFragment create() {
                    return new AccountInfoFragment();
                }
            });
            // The contact info and authorized person entries each depend on their own flag and
            // otherwise leave a gap in nothing, since the list simply skips them.
            if (BuildConfig.getInstance().enableContactInfo)
                items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_account_contact_info),
                        8) {
                    @Override
                    MTSFragment create() {
                        return new ContactInfoFragment();
                    }
                });
            if (BuildConfig.getInstance().enableAuthorizedPersonInfo)
                items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_account_authorized_person_info),
                        4) {
                    @Override
                    MTSFragment create() {
                        return new AuthorizedPersonInfoFragment();
                    }
                });
            items.add(new MTSExpandleItem(MTSHelper.getString(R.string.bank_account_money_transfer_online),
                    5) {
                @Override
                MTSFragment create() {
                    return new BankAccountFragment();
                }
            });
            items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_account_intenal_accounts),
                    10) {
                @Override
                MTSFragment create() {
                    return new InternalAccountFragment();
                }
            });
            items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_account_change_password),
                    7) {
                @Override
                MTSFragment create() {
                    return new ChangePasswordFragment();
                }
            });

            // The token entry sits between change password and change authentication type only
            // when token support is on.
            if (BuildConfig.getInstance().isEnnableToken) {
                items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_account_syn_token),
                        11) {
                    @Override
                    MTSFragment create() {
                        return new SynchronizeTokenFragment();
                    }
                });
            }
            items.add(new MTSExpandleItem(MTSHelper.getString(R.string.mts_account_change_authentication_type),
                    6) {
                @Override
                MTSFragment create() {
                    return new ChangeAuthenticatedTypeFragment();
                }
            });
            // Same fingerprint entry as in the other branch, placed last in this list.
            if (BuildConfig.getInstance().enableFingerPrint) {
                items.add(new MTSExpandleItem(MTSHelper.getString(R.string.title_finger_print_register),
                        51) {
                    @Override
                    MTSFragment create() {
                        return new FingerprintRegistration();
                    }
                });
            }
        }
    }
}
