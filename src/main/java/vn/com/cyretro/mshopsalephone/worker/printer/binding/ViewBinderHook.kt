/*
 * Empty typed interface that registry entries hold as an optional hook.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

interface ViewBinderHook<T>
