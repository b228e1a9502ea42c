package talvenor;

/**
 *  Starts the program: creates the main frame and shows it.
 */
public class TalveNor
{
    public static void main(String[] args)
    {
        new TalveNor_MainFrame().setVisible(true);
    }
}
