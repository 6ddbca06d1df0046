/*
 * Subclasses TemplateWXEntryActivity with an empty body, so all of its behaviour is inherited
 * unchanged.
 */
package com.brivaria.hcr.toutiao.wxapi

import com.ralrenex.sdk.wxapi.TemplateWXEntryActivity

class WXEntryActivity : TemplateWXEntryActivity()
