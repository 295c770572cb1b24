/*
 * Extends JSResult with one extra field, the open JSPosSession, exposed through a plain getter and
 * setter.
 */
package net.mibetix.pos.beans;

import net.ixvavel.common.beans.JSResult;

public class JSPosSessionResult extends JSResult
{

    private JSPosSession openPosSession;

    public JSPosSessionResult()
    {

    }

    public JSPosSession getOpenPosSession()
    {
        return this.openPosSession;
    }

    public void setOpenPosSession(JSPosSession aOpenPosSession)
    {
        this.openPosSession = aOpenPosSession;
    }
}
