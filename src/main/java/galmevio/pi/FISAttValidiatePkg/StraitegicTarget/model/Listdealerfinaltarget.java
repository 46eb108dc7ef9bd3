/*
 * Groups ten category figure objects, one field per model type, behind plain getters and setters;
 * each slot is null until set, and a setter keeps the reference passed in rather than copying it.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class Listdealerfinaltarget {
    /**
     * Each field shares its type's name, so inside this class a bare name such as LSG in an
     * expression means the field, not the class; write the type with its package name to reach the
     * class itself.
     */
    private LSG LSG;

    private LED LED;

    private SmartPhone SmartPhone;

    private WM WM;

    private DVD DVD;

    private RAC RAC;

    private REF REF;

    private Audio Audio;

    private MWO MWO;

    private Camera Camera;

    /**
     * Returns the stored reference, so changes made through it show up in this object; it is null
     * when setLSG was never called.
     */
    public LSG getLSG ()
    {
        return LSG;
    }

    public LED getLED ()
    {
        return LED;
    }

    public SmartPhone getSmartPhone ()
    {
        return SmartPhone;
    }

    public WM getWM ()
    {
        return WM;
    }

    public DVD getDVD ()
    {
        return DVD;
    }

    public RAC getRAC ()
    {
        return RAC;
    }

    public REF getREF ()
    {
        return REF;
    }

    public Audio getAudio ()
    {
        return Audio;
    }

    public MWO getMWO ()
    {
        return MWO;
    }

    public Camera getCamera ()
    {
        return Camera;
    }

    public void setLSG (LSG LSG)
    {
        this.LSG = LSG;
    }

    public void setLED (LED LED)
    {
        this.LED = LED;
    }

    public void setSmartPhone (SmartPhone SmartPhone)
    {
        this.SmartPhone = SmartPhone;
    }

    public void setWM (WM WM)
    {
        this.WM = WM;
    }

    public void setDVD (DVD DVD)
    {
        this.DVD = DVD;
    }

    public void setRAC (RAC RAC)
    {
        this.RAC = RAC;
    }

    public void setREF (REF REF)
    {
        this.REF = REF;
    }

    public void setAudio (Audio Audio)
    {
        this.Audio = Audio;
    }

    public void setMWO (MWO MWO)
    {
        this.MWO = MWO;
    }

    public void setCamera (Camera Camera)
    {
        this.Camera =Camera;
    }
}
