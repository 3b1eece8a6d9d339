package com.taltatec.fpm.ui;

/**
 * The main screen of the anti-fraud publicity role: the role's menu, with no community of its own.
 */
public class FangZhaActivity extends TaltaTecMainActivity {
}
