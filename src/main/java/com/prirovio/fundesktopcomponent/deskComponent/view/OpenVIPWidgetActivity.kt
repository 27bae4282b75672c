package com.prirovio.fundesktopcomponent.deskComponent.view
class OpenVIPWidgetActivity : android.app.Activity()
