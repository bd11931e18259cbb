package app.shared.common.bus.event

/**
 * Posted on the EventBus when a setting changes.
 */
class SettingStatusEvent
