/*
 * Builds three ModulesAdapter instances, for mail, online storage and magazine, and then fills the
 * inherited allModules and orderedEnabledModules lists from them. Mail is always created able to
 * run, while cloud and magazine run only when ConfigHandler enables them.
 */
package com.meltarix.portal.modules;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.magazine.MagazineModule;
import com.meltarix.portal.manager.ConfigHandler;

import de.web.mobile.android.mail.R;

/**
 * Creates the mail, cloud and magazine modules and registers the enabled ones in tab order.
 */
@SuppressWarnings("ConstantConditions")
public class ModulesManager extends AbstractModulesManager {

    private ModulesAdapter mailModule;
    private ModulesAdapter fileModule;
    private ModulesAdapter magazineModule;

    public ModulesManager(Context context) {
        mailModule = new ModulesAdapter(new MailModule(), context, true,ModuleType.MAIL, context.getString(R.string.module_mail_name), R.drawable.selector_ic_tab_mail);
        fileModule = new ModulesAdapter(new FileModule(false), context, ConfigHandler.isCloudEnabled(),ModuleType.ONLINE_STORAGE, context.getString(R.string.module_cloud_name), R.drawable.selector_ic_tab_os);
        magazineModule = new ModulesAdapter(new MagazineModule(), context, ConfigHandler.isMagazineEnabled(),ModuleType.NEWS_READER, context.getString(R.string.module_magazine_name),R.drawable.selector_ic_tab_magazine);
        initializeModulesMap();
    }

    /**
     * The order of the adds sets the order of the lists: mail, then cloud, then magazine. Every
     * module goes into allModules, but only enabled ones go into orderedEnabledModules. For
     * example, with cloud off and magazine on, the enabled list is mail then magazine, while
     * allModules holds all three.
     */
    private void initializeModulesMap() {
        orderedEnabledModules.add(mailModule);
        allModules.add(mailModule);
        if (fileModule.isEnabled()) {
            orderedEnabledModules.add(fileModule);
        }
        allModules.add(fileModule);
        if (magazineModule.isEnabled()) {
            orderedEnabledModules.add(magazineModule);
        }
        allModules.add(magazineModule);
    }
}
