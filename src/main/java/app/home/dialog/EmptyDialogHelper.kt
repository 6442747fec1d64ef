/*
 * Declares a class with no members or behaviour in the home dialog package.
 */
package app.home.dialog

class EmptyDialogHelper
